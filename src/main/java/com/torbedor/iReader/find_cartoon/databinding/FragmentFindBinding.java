package com.torbedor.iReader.find_cartoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torbedor.iReader.find_cartoon.R;

/**
 * View binding of layout/fragment_find.xml.
 */
public final class FragmentFindBinding {
	@NonNull
	private final RelativeLayout rootView;
	@NonNull
	public final LinearLayout linSearch;
	@NonNull
	public final TextView txtSearch;
	@NonNull
	public final SmartRefreshLayout refreshLayout;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final RelativeLayout relNoData;
	@NonNull
	public final ImageView imgNoData;
	@NonNull
	public final TextView txtNoData;

	private FragmentFindBinding(@NonNull RelativeLayout rootView) {
		this.rootView = rootView;
		this.linSearch = rootView.findViewById(R.id.lin_search);
		this.txtSearch = rootView.findViewById(R.id.txt_search);
		this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
		this.recyclerView = rootView.findViewById(R.id.recycler_view);
		this.relNoData = rootView.findViewById(R.id.rel_no_data);
		this.imgNoData = rootView.findViewById(R.id.img_no_data);
		this.txtNoData = rootView.findViewById(R.id.txt_no_data);
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_find, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new FragmentFindBinding((RelativeLayout) root);
	}
}
