package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;

public class RecyclerToggleClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public RecyclerToggleClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through the activity's back dispatcher; the clicked view is ignored.
        ComponentActivity componentActivity = this.activity;
        componentActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
