/*
 * Click listener that holds a FontSettingsFragment and calls its package-private submitSettings on
 * every click.
 */
package unnamed;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
    final FontSettingsFragment detailFragment;

    SubmitClickListener(FontSettingsFragment detailFragment)
    {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v)
    {
        detailFragment.submitSettings();

    }
}
