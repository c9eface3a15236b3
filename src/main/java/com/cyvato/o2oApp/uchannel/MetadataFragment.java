package com.cyvato.o2oApp.uchannel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.o2oApp.R;

/**
 * The "works info" tab: the description of the video or channel, which PlayerActivity hands over
 * through fragCallShowMetaData once the view is there.
 */
public class MetadataFragment extends Fragment {
    private TextView text;

    public static MetadataFragment newInstance() {
        return new MetadataFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_uchannel_metadata, container, false);
        text = view.findViewById(R.id.content);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof PlayerActivity) ((PlayerActivity) getActivity()).fragCallShowMetaData();
    }

    /** The CMS text may hold HTML. Before the view exists there is nothing to fill: it asks once made. */
    public void setContent(String content) {
        if (text != null) text.setText(content == null ? "" : Html.fromHtml(content));
    }

    @Override
    public void onDestroyView() {
        text = null;
        super.onDestroyView();
    }
}
