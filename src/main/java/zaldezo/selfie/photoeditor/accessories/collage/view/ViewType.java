package zaldezo.selfie.photoeditor.accessories.collage.view;

public enum ViewType {
    BRUSH_DRAWING
}
