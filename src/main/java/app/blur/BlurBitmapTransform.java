/*
 * Blurs a Glide bitmap: it shrinks the source by the sampling factor into a pooled bitmap, then
 * runs a horizontal and a vertical moving-window pass whose weights rise linearly to the centre
 * and fall back, in linear time per row or column. Radius and sampling come from the
 * BlurTransformation subclass, which this class casts itself to. The horizontal pass fills
 * per-channel arrays; the vertical pass reads them and writes the final RGB into the pixel array,
 * keeping alpha, before it is copied back into the bitmap.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BlurBitmapTransform implements Transformation<Bitmap> {
    @Override
    public final Resource<Bitmap> transform(final Context context, final Resource<Bitmap> resource, final int outWidth, final int outHeight) {
        // Glide allows positive sizes or Target.SIZE_ORIGINAL; anything else is rejected before a
        // pooled bitmap is taken.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        final BitmapPool pool = Glide.get(context).getBitmapPool();
        final Bitmap source = resource.get();
        // The cast means only BlurTransformation instances can run this transform.
        final BlurTransformation blurTransformation = (BlurTransformation)this;

        // Integer division sets the working size, e.g. a 1000x600 source with sampling 4 gives a
        // 250x150 bitmap.
        Bitmap bitmap = pool.get(source.getWidth() / blurTransformation.sampling, source.getHeight() / blurTransformation.sampling, Bitmap.Config.ARGB_8888);

        bitmap.setDensity(source.getDensity());
        Canvas canvas = new Canvas(bitmap);
        final float scale = 1.0f / blurTransformation.sampling;
        // Scaling by 1/sampling makes the whole source fit the smaller bitmap; the filter flag
        // smooths it while shrinking.
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);

        int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int pixelCount = width * height;
        final int radius = blurTransformation.radius;
        if (radius < 1) {
            bitmap = null;
        }
        else {
            final int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            final int maxX = width - 1;
            final int maxY = height - 1;
            // Window width, e.g. radius 25 gives 51 pixels.
            final int div = radius + radius + 1;
            final int[] red = new int[pixelCount];
            final int[] green = new int[pixelCount];
            final int[] blue = new int[pixelCount];
            final int[] edges = new int[Math.max(width, height)];
            final int halfDiv = div + 1 >> 1;
            // halfDiv equals radius+1, and its square is the total of the weights 1..radius+1..1;
            // for radius 2 that is 1+2+3+2+1 = 9.
            final int divSum = halfDiv * halfDiv;
            // The largest weighted sum is 255 times divSum, so a table of divSum*256 entries
            // covers every sum a channel can reach.
            final int tableSize = divSum * 256;

            // lookup table that divides a weighted channel sum by the total weight
            final int[] divTable = new int[tableSize];
            for (int i = 0; i < tableSize; ++i) {
                divTable[i] = i / divSum;
            }
            // Circular buffer holding the RGB of the pixels in the current window, one slot per
            // window position.
            final int[][] stack = new int[div][3];
            final int weightBase = radius + 1;
            int index = 0;
            int rowOffset = 0;
            // horizontal pass
            for (int y = 0; y < height; ++y) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                // Builds the window for x = 0; positions left of the edge repeat the first pixel
                // and those past the right repeat the last. Pixels right of centre go into the
                // in-sums, the centre and left ones into the out-sums.
                for (int i = -radius; i <= radius; ++i) {
                    final int pixel = pixels[index + Math.min(maxX, Math.max(i, 0))];
                    final int[] entry = stack[i + radius];
                    entry[0] = (pixel & 0xFF0000) >> 16;
                    entry[1] = (pixel & 0xFF00) >> 8;
                    entry[2] = (pixel & 0xFF);
                    final int weight = weightBase - Math.abs(i);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    }
                    else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }
                // The pointer starts at the centre slot of the window.
                int stackPointer = radius;
                for (int x = 0; x < width; ++x) {
                    red[index] = divTable[redSum];
                    green[index] = divTable[greenSum];
                    blue[index] = divTable[blueSum];
                    // Removing the out-sum lowers by one the weight of every pixel at or left of
                    // the centre, which is what shifting the window right by one does to them.
                    final int redBase = redSum - redOutSum;
                    final int greenBase = greenSum - greenOutSum;
                    final int blueBase = blueSum - blueOutSum;
                    // This slot holds the pixel leaving the window on the left; it is taken out of
                    // the out-sum and then reused for the incoming pixel.
                    final int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // The incoming column, radius+1 to the right and clamped at the last column,
                    // is the same for every row, so it is computed on the first row and cached;
                    // e.g. width 10 and radius 3 give column 9 for x = 8.
                    if (y == 0) {
                        edges[x] = Math.min(x + weightBase, maxX);
                    }
                    final int pixel = pixels[rowOffset + edges[x]];
                    entry[0] = (pixel & 0xFF0000) >> 16;
                    entry[1] = (pixel & 0xFF00) >> 8;
                    entry[2] = (pixel & 0xFF);
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    // Adding the in-sum, which now includes the new pixel, raises by one the
                    // weight of every pixel right of the centre.
                    redSum = redBase + redInSum;
                    greenSum = greenBase + greenInSum;
                    blueSum = blueBase + blueInSum;
                    // The next slot becomes the new centre; its pixel moves from the in-sum to the
                    // out-sum so the split stays centre-and-left versus right.
                    stackPointer = (stackPointer + 1) % div;
                    final int[] next = stack[stackPointer];
                    redOutSum += next[0];
                    greenOutSum += next[1];
                    blueOutSum += next[2];
                    redInSum -= next[0];
                    greenInSum -= next[1];
                    blueInSum -= next[2];
                    ++index;
                }
                rowOffset += width;
            }
            // vertical pass
            for (int x = 0; x < width; ++x) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                // Row offsets start radius rows above the top; Math.max clamps them to row 0 so
                // the top row repeats.
                int rowIndex = -radius * width;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                for (int i = -radius; i <= radius; ++i) {
                    final int sourceIndex = Math.max(0, rowIndex) + x;
                    final int[] entry = stack[i + radius];
                    entry[0] = red[sourceIndex];
                    entry[1] = green[sourceIndex];
                    entry[2] = blue[sourceIndex];
                    final int weight = weightBase - Math.abs(i);
                    redSum += red[sourceIndex] * weight;
                    greenSum += green[sourceIndex] * weight;
                    blueSum += blue[sourceIndex] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    }
                    else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                    // Once i reaches maxY the offset stops growing, so rows past the bottom repeat
                    // the last row.
                    if (i < maxY) {
                        rowIndex += width;
                    }
                }
                int stackPointer = radius;
                int pixelIndex = x;
                for (int y = 0; y < height; ++y) {
                    // Alpha is kept from the original pixel; only RGB is replaced by the blurred
                    // values.
                    pixels[pixelIndex] = ((pixels[pixelIndex] & 0xFF000000) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum]);
                    final int redBase = redSum - redOutSum;
                    final int greenBase = greenSum - greenOutSum;
                    final int blueBase = blueSum - blueOutSum;
                    final int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (x == 0) {
                        // edges is reused here for row offsets, clamped at the last row and
                        // computed on the first column only.
                        edges[y] = Math.min(y + weightBase, maxY) * width;
                    }
                    final int sourceIndex = edges[y] + x;
                    entry[0] = red[sourceIndex];
                    entry[1] = green[sourceIndex];
                    entry[2] = blue[sourceIndex];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum = redBase + redInSum;
                    greenSum = greenBase + greenInSum;
                    blueSum = blueBase + blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    final int[] next = stack[stackPointer];
                    redOutSum += next[0];
                    greenOutSum += next[1];
                    blueOutSum += next[2];
                    redInSum -= next[0];
                    greenInSum -= next[1];
                    blueInSum -= next[2];
                    pixelIndex += width;
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        // An unchanged source is returned as the original resource; otherwise the new bitmap is
        // wrapped so the pool can take it back.
        return (source.equals(bitmap)) ? resource : BitmapResource.obtain(bitmap, pool);
    }
}
