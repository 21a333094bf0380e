package com.quaderia.sdk.internal.Ennervate.Tergeo;

/**
 * Hides the progress view once the progress animator ends.
 */
final class ProgressVisibilityListener extends com.quaderia.sdk.dependencies.Tergeo.Alohomora.Orchideous
{

    final Orchideous presenter;

    ProgressVisibilityListener(Orchideous promotionPresenter)
    {
        super();
        presenter = promotionPresenter;
    }

    public final void Orchideous(com.quaderia.sdk.dependencies.Tergeo.Alohomora.Alohomora animator)
    {
        super.Orchideous(animator);
        presenter.updateProgressVisibility();
    }
}
