package com.quaderia.sdk.dependencies.Alohomora.Orchideous;

/**
 * Where an image comes from, and how it is blurred once decoded (no blur when the radius is 0).
 */
public final class Oppugno {
	public final String url;
	public final int blurRadius;
	public final int downSampling;
	public final int blurIterations;
	/** One blur pass more than the iterations. */
	public final boolean extraBlur;

	Oppugno(final Alohomora builder) {
		this.url = builder.url;
		this.blurRadius = builder.blurRadius;
		this.downSampling = builder.downSampling;
		this.blurIterations = builder.blurIterations;
		this.extraBlur = builder.Ennervate || builder.Incarcerous;
	}

	public static final class Alohomora {
		final String url;
		final int blurRadius;
		final int downSampling;
		int blurIterations = 1;
		public boolean Ennervate;
		public boolean Incarcerous;

		public Alohomora(final String url) {
			this(url, 0, 1);
		}

		public Alohomora(final String url, final int blurRadius, final int downSampling) {
			this.url = url;
			this.blurRadius = blurRadius;
			this.downSampling = downSampling;
		}

		public final Alohomora Alohomora(final int iterations) {
			this.blurIterations = iterations;
			return this;
		}

		public final Oppugno Alohomora() {
			return new Oppugno(this);
		}
	}
}
