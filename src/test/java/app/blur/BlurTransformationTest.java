/*
 * Checks BlurTransformation on a 16 by 16 black bitmap with one white pixel at its centre, through
 * Glide's transform call.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric compute real pixels, so the blurred values can be read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTransformationTest {

    @Test
    public void spreadsLightToNeighboursAndSamplingHalvesTheSize() {
        final Context context = RuntimeEnvironment.getApplication();
        final Bitmap source = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(8, 8, Color.WHITE);
        final Resource<Bitmap> resource = BitmapResource.obtain(source, Glide.get(context).getBitmapPool());

        final Bitmap blurred = new BlurTransformation(3, 1).transform(context, resource, 16, 16).get();
        assertEquals(16, blurred.getWidth());
        // The white centre loses light to its neighbours, which gain it: one pixel right and two
        // pixels below, while the corner, eight pixels away on each axis, stays black.
        assertTrue(Color.red(blurred.getPixel(8, 8)) < 255);
        assertTrue(Color.red(blurred.getPixel(9, 8)) > 0);
        assertTrue(Color.blue(blurred.getPixel(8, 10)) > 0);
        assertEquals(0, Color.green(blurred.getPixel(0, 0)));

        // The same source with second argument 2 gives an 8 by 8 result, half of the 16 asked for.
        final Bitmap sampled = new BlurTransformation(3, 2).transform(context, resource, 16, 16).get();
        assertEquals(8, sampled.getWidth());
        assertEquals(8, sampled.getHeight());
    }
}
