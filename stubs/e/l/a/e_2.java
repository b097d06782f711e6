/* Adapter: the obfuscated name of androidx Fragment (fragment 1.3.6). Subclasses write the obfuscated
   g0 (onCreateView), s0 (onViewCreated), i0 (onDestroyView); J is the fragment's view while it has one;
   z0 = requireActivity, E = getActivity, A0 = requireContext, P = getResources, J0 = startActivity. */
package e.l.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class e_2 extends Fragment {
    public View J;

    public View g0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void s0(View view, Bundle savedInstanceState) {
    }

    public void i0() {
        J = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return g0(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        J = view;
        s0(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        i0();
    }

    public final FragmentActivity z0() {
        return requireActivity();
    }

    public final FragmentActivity E() {
        return getActivity();
    }

    public final Context A0() {
        return requireContext();
    }

    public final Resources P() {
        return getResources();
    }

    public void J0(Intent intent) {
        startActivity(intent);
    }
}
