package com.quaderia.sdk.dependencies.universalimageloader.core;

/**
 * Where an image comes from, and how it is blurred once decoded (no blur when the radius is 0).
 */
public final class ImageSource {
	public final String url;
	public final int blurRadius;
	public final int downSampling;
	public final int blurIterations;
	/** One blur pass more than the iterations. */
	public final boolean extraBlur;

	ImageSource(final Builder builder) {
		this.url = builder.url;
		this.blurRadius = builder.blurRadius;
		this.downSampling = builder.downSampling;
		this.blurIterations = builder.blurIterations;
		// Setting either builder flag turns on the extra pass.
		this.extraBlur = builder.extraBlur || builder.imageExtraBlur;
	}

	public static final class Builder {
		final String url;
		final int blurRadius;
		final int downSampling;
		int blurIterations = 1;
		public boolean extraBlur;
		public boolean imageExtraBlur;

		public Builder(final String url) {
			// The defaults are radius 0 (no blur) and down-sampling 1; iterations default to 1.
			this(url, 0, 1);
		}

		public Builder(final String url, final int blurRadius, final int downSampling) {
			this.url = url;
			this.blurRadius = blurRadius;
			this.downSampling = downSampling;
		}

		public final Builder setBlurIterations(final int iterations) {
			this.blurIterations = iterations;
			return this;
		}

		public final ImageSource build() {
			return new ImageSource(this);
		}
	}
}
