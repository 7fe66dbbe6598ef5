/*
 * Holds the blur radius and sampling factor read by BlurBitmapTransform and makes them the
 * transformation's identity, so Glide caches results per parameter pair.
 */
package app.blur;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class BlurTransformation extends BlurBitmapTransform {
    public int radius;
    public int sampling;

    public BlurTransformation() {
        // Defaults to radius 25 and sampling 1, which blurs at full size.
        this(25, 1);
    }

    public BlurTransformation(final int radius, final int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // A fixed prefix plus both values goes into the disk cache key, so radius 10 with sampling
        // 2 and radius 25 with sampling 1 are stored separately.
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + this.radius + "," + this.sampling).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof BlurTransformation) {
            final BlurTransformation blurTransformation = (BlurTransformation)o;
            if (blurTransformation.radius == this.radius && blurTransformation.sampling == this.sampling) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal instances share radius and sampling, so they always get the same hash, matching
        // equals.
        return 737513610 + this.radius * 1000 + this.sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }
}
