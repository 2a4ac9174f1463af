// Stand-in for Fragmentation (me.yokeyword.fragmentation): not served by Maven Central; implements only the members this app calls.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;

/** Fragment that keeps its host {@link SupportActivity} in {@link #_mActivity}. */
public class SupportFragment extends Fragment {

    /** The host activity, set in onAttach. */
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SupportActivity)) {
            throw new IllegalStateException(getClass().getName() + " must be hosted by a SupportActivity");
        }
        _mActivity = (SupportActivity) context;
    }
}
