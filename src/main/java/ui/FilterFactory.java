/*
 * Builds GPUImage filter objects. FilterTypeMap turns filter type ordinals into case numbers 1 to
 * 33, and createFilter switches on the mapped value to construct and configure a filter.
 * createFilter looks up the fixed index 10, which maps to 6, so each call returns new e_2(0.15f,
 * 0). createFilterInstance builds a two-input filter by reflection and gives it a newly decoded
 * bitmap. The previous bitmap, held in the static cachedBitmap, is recycled.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import zaldezo.selfie.photoeditor.R;

import enums.EnumValues;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import yb.GPUImageFilter;
import yb.GPUImageFilterGroup;
import yb.GPUImageRGBFilter;
import yb.GPUImageTwoInputFilter;
import yb.GPUImageVignetteFilter;
import yb.b0_2;
import yb.c0_2;
import yb.d0_2;
import yb.d_2;
import yb.e0_2;
import yb.e_2;
import yb.f0_2;
import yb.f_2;
import yb.g_2;
import yb.h_2;
import yb.m_2;
import yb.q_2;
import yb.r_2;
import yb.s_2;
import yb.t_2;
import yb.u_2;
import yb.v_2;
import yb.w_2;

public class FilterFactory {
    /**
     * This field is shared by all callers. Each createFilterInstance call replaces it and recycles
     * the bitmap it held before.
     */
    public static Bitmap cachedBitmap;

    // Maps filter type ordinals to the cases of createFilter.
    public static class FilterTypeMap {
        /**
         * Indexed by filter type ordinal. Any ordinal not assigned below stays 0, which matches no
         * case in createFilter and so throws IllegalStateException.
         */
        public static final int[] ordinalMap;

        static {
            // The array length equals the number of filter type values. The assignment to index 56
            // needs at least 57 values, and the catch below only handles NoSuchFieldError.
            ordinalMap = new int[EnumValues.filterTypeValues().length];
            // For example, ordinal 0 maps to case 1, which builds e_2(1.3f, 1).
            ordinalMap[0] = 1;
            ordinalMap[9] = 2;
            ordinalMap[11] = 3;
            ordinalMap[13] = 4;
            ordinalMap[12] = 5;
            ordinalMap[10] = 6;
            ordinalMap[1] = 7;
            ordinalMap[3] = 8;
            ordinalMap[2] = 9;
            ordinalMap[4] = 10;
            ordinalMap[5] = 11;
            ordinalMap[7] = 12;
            ordinalMap[8] = 13;
            ordinalMap[6] = 14;
            ordinalMap[14] = 15;
            ordinalMap[15] = 16;
            ordinalMap[16] = 17;
            ordinalMap[17] = 18;
            ordinalMap[18] = 19;
            ordinalMap[41] = 20;
            ordinalMap[42] = 21;
            ordinalMap[43] = 22;
            ordinalMap[20] = 23;
            ordinalMap[21] = 24;
            ordinalMap[22] = 25;
            ordinalMap[35] = 26;
            ordinalMap[45] = 27;
            ordinalMap[29] = 28;
            ordinalMap[34] = 29;
            ordinalMap[53] = 30;
            ordinalMap[54] = 31;
            ordinalMap[55] = 32;
            try {
                ordinalMap[56] = 33;
            } catch (NoSuchFieldError ignored) {
            }
        }
    }

    public static GPUImageFilter createFilterInstance(Context context, Class<? extends GPUImageTwoInputFilter> cls) {
        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including a
            // failed cast, prints a stack trace and returns null, so callers must handle null.
            GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) cls.newInstance();
            // The old bitmap is kept here so it is recycled only after the new one has been set on
            // the filter.
            Bitmap bitmap = cachedBitmap;
            cachedBitmap = BitmapFactory.decodeResource(context.getResources(), -1);
            filter.setBitmap(cachedBitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public GPUImageFilter createFilter(Context context) {
        GPUImageFilter filter;
        // The lookup always uses index 10. ordinalMap[10] is 6, so this switch always takes case
        // 6.
        switch (FilterTypeMap.ordinalMap[10]) {
            case 1:
                return new e_2(1.3f, 1);
            case 2:
                return new e_2(0.5f, 3);
            case 3:
                return new f_2();
            case 4:
                return new v_2();
            case 5:
                return new e_2(50.0f, 4);
            case 6:
                return new e_2(0.15f, 0);
            case 7:
                return new r_2();
            case 8:
                return new b0_2();
            case 9:
                return new v_2(1.6f);
            case 10:
                return new d0_2();
            case 11:
                yb.GPUImage3x3ConvolutionFilter kernelFilter = new yb.GPUImage3x3ConvolutionFilter();
                // The array is both stored in the filter's field and kept locally. It is then
                // queued with runOnDraw along with the uniform handle, so the kernel reaches the
                // shader on the next draw.
                float[] kernel = kernelFilter.convolutionKernel = new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 2.3f, 2.0f, -1.0f, 0.0f, 1.0f};
                int kernelHandle = kernelFilter.uniformConvolutionMatrix;
                kernelFilter.runOnDraw(new m_2(kernelFilter, kernelHandle, kernel));
                return kernelFilter;
            case 12:
                return new h_2();
            case 13:
                return new w_2();
            case 14:
                LinkedList filters = new LinkedList();
                filters.add(new e_2());
                filters.add(new g_2());
                filters.add(new r_2());
                // The group applies its filters in list order: e_2, then g_2, then r_2.
                return new GPUImageFilterGroup(filters);
            case 15:
                return new e_2(1.5f, 6);
            case 16:
                return new e_2(0.5f, 2);
            case 17:
                return new s_2(0.5f, 1.0f, 0);
            case 18:
                return new b0_2(1.5f, new float[]{0.1f, 0.1f, 0.1f, 1.0f});
            case 19:
                return new e_2(0.5f, 5);
            case 20:
                return new GPUImageRGBFilter(1.5f, 1.0f, 1.0f);
            case 21:
                return new GPUImageRGBFilter(1.0f, 1.5f, 1.0f);
            case 22:
                return new GPUImageRGBFilter(1.2f, 1.2f, 1.5f);
            case 23:
                return new s_2(4500.0f, 0.0f, 1);
            case 24:
                PointF centre = new PointF();
                centre.x = 0.5f;
                centre.y = 0.5f;
                return new GPUImageVignetteFilter(centre, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case 25:
                // Case 25 leaves the switch by break and returns filter at the end. If an
                // IOException occurs, the stack trace is printed and the filter is returned
                // without any control points from the file.
                jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter toneCurveFilter = new jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter();
                filter = toneCurveFilter;
                InputStream curveFile = context.getResources().openRawResource(R.raw.tone_cuver_sample);
                try {
                    // The first short is read and ignored. The next short gives the number of
                    // curves.
                    toneCurveFilter.readShort(curveFile);
                    short curveCount = toneCurveFilter.readShort(curveFile);
                    ArrayList curves = new ArrayList(curveCount);
                    for (int curve = 0; curve < curveCount; curve++) {
                        short pointCount = toneCurveFilter.readShort(curveFile);
                        PointF[] points = new PointF[pointCount];
                        for (int point = 0; point < pointCount; point++) {
                            short y = toneCurveFilter.readShort(curveFile);
                            short x = toneCurveFilter.readShort(curveFile);
                            // Each point is stored y first, then x. Multiplying by 0.003921569,
                            // about 1/255, scales 0 to 255 into 0 to 1, so 255 becomes 1.0 and 128
                            // becomes about 0.502.
                            points[point] = new PointF(x * 0.003921569f, y * 0.003921569f);
                        }
                        curves.add(points);
                    }
                    curveFile.close();
                    // Curves 0 to 3 become the composite, red, green and blue points. A file with
                    // fewer than four curves throws IndexOutOfBoundsException, which this catch
                    // does not handle.
                    toneCurveFilter.rgbCompositeControlPoints = (PointF[]) curves.get(0);
                    toneCurveFilter.redControlPoints = (PointF[]) curves.get(1);
                    toneCurveFilter.greenControlPoints = (PointF[]) curves.get(2);
                    toneCurveFilter.blueControlPoints = (PointF[]) curves.get(3);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            case 26:
                // Cases 26 and 27 build the same class.
                return createFilterInstance(context, u_2.class);
            case 27:
                return createFilterInstance(context, u_2.class);
            case 28:
                return createFilterInstance(context, e0_2.class);
            case 29:
                try {
                    // Unlike cases 26 to 28, this case sets a null bitmap and leaves cachedBitmap
                    // untouched.
                    GPUImageTwoInputFilter filterInstance = (GPUImageTwoInputFilter) t_2.class.newInstance();
                    filterInstance.setBitmap(null);
                    return filterInstance;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case 30:
                return new d_2();
            case 31:
                return new q_2();
            case 32:
                return new c0_2();
            case 33:
                return new f0_2();
            default:
                // Reached for a mapped value of 0, which means the ordinal was never assigned in
                // FilterTypeMap.
                throw new IllegalStateException("No filter of that type!");
        }
        return filter;
    }
}
