/*
 * Sets a fixed activity title and returns a shopping view built by the ad SDK as this fragment's
 * whole content.
 */
package net.fenratro.beentogether;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.co.shallwead.sdk.api.ShallWeAd;

public class ShoppingFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    getActivity().setTitle("소셜 특가");

	    return ShallWeAd.getShoppingView(getContext());
    }
}
