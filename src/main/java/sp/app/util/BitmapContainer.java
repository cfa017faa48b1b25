package sp.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The {@link BitmapContainer} classes contains a {@link Bitmap} to draw
 * on the screen.
 */
public class BitmapContainer {
    private int mResId;
    private Bitmap mBmp;
    
    /**
     * Constructor
     *
     * @param resId resource to use to get the {@link Bitmap}.
     */
    public BitmapContainer(int resId) {
        this.mResId = resId;
    }

    /**
     * Release the {@link Bitmap} used by the graphics sub-system.
     */
    public void release() {
        if ( mBmp != null )
            mBmp.recycle();
    }

    /**
     * Builds the actual {@link Bitmap} used to draw on the screen given the
     * {@link Resources}, the requested width and height.
     *
     * @param context application context to use get the {@link Resources} to read the {@link Bitmap}s
     * @param dstWidth requested width
     * @param dstHeight requested height
     */
    public void buildBitmap(Context context, int dstWidth, int dstHeight) {

        // Recycle the Bitmap from an earlier call before building a new one, so that repeated
        // builds do not keep old pixels in memory.
        this.release();

        // Read the Bitmap and scale it to the requested size
        Bitmap srcBmp = BitmapFactory.decodeResource(context.getResources(), mResId, null);
        // Filtering smooths the scaled image. dstWidth and dstHeight must be positive, or
        // createScaledBitmap throws.
        mBmp = Bitmap.createScaledBitmap(srcBmp, dstWidth, dstHeight, true);
        
    }

    /**
     * Returns the {@link Bitmap} resource id for this object.
     *
     * @return resource id
     */
    public int getResId() {
        return mResId;
    }

    /**
     * Returns the {@link Bitmap} of this object.
     *
     * @return underlying bitmap
     */
    public Bitmap getBitmap() {
        return mBmp;
    }
    
}
