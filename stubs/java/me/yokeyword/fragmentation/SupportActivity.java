// Stand-in for Fragmentation (me.yokeyword.fragmentation): not served by Maven Central; implements only the members this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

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

    /** Shows one fragment and hides another (all other added fragments when hide is null). */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide == null) {
            List<Fragment> added = fm.getFragments();
            if (added != null) {
                for (Fragment f : added) {
                    if (f != null && f != show && f.isAdded()) {
                        ft.hide(f);
                    }
                }
            }
        } else if (hide != show) {
            ft.hide(hide);
        }
        ft.commitAllowingStateLoss();
    }

    /** The added fragment of this class (tag = class name), or null. */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        if (fragment == null && fm.getFragments() != null) {
            for (Fragment f : fm.getFragments()) {
                if (f != null && f.getClass() == fragmentClass) {
                    fragment = f;
                    break;
                }
            }
        }
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }
}
