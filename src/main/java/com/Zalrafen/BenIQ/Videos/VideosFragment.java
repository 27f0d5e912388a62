/*
 * Builds the video screen. It takes the videos held by the ApiData singleton and, when there is at
 * least one, attaches a VideosAdapter to the list. The list gets transparent dividers 400 pixels
 * high. It then tells MainActivity that a non-home screen is showing.
 */
package com.Zalrafen.BenIQ.Videos;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.api.model.Videos;
import com.Zalrafen.BenIQ.menu.MainActivity;

public class VideosFragment extends Fragment {
    public ViewGroup container;
    private String mUrl;
    public View rootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.new_generic_list_holder, container, false);
        this.container = container;
        Videos videos = ApiData.getSingleton().videos;
        // With an empty or null list no adapter is set, so the list shows nothing.
        if (videos.getVideos() != null && videos.getVideos().size() > 0) {
            VideosAdapter adapter = new VideosAdapter(container.getContext(), videos, this);
            ListView listView = (ListView) this.rootView.findViewById(R.id.list);
            listView.setAdapter(adapter);
            // setDivider resets the height to the drawable's own, so the height is set after it.
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(400);
        }
        ((MainActivity) getActivity()).notHomeShowing();
        return this.rootView;
    }
}
