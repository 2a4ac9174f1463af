// Stand-in for Fragmentation (me.yokeyword.fragmentation): not served by Maven Central; implements only the members this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity hosting {@link SupportFragment}s. Root fragments are added under their class name as
 * tag, so {@link #findFragment(Class)} finds them again after the activity is recreated.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Adds all fragments to the container and hides all but the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment fragment = fragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    /** Shows one fragment and hides another. */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(show);
        if (hide != show) {
            ft.hide(hide);
        }
        ft.commitAllowingStateLoss();
    }

    /** The added fragment of this class (tag = class name), or null. */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }
}
