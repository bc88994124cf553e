package com.torbedor.iReader.find_cartoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.find.bean.FindTextAndImgBean;
import com.torbedor.iReader.find_cartoon.R;
import com.torbedor.ui.rc.RCImageView;

/**
 * Data binding of layout/recommend_text_and_img_item.xml; RecommendTextAndImgItemBindingImpl fills it.
 */
public abstract class RecommendTextAndImgItemBinding extends ViewDataBinding {
	@NonNull
	public final RCImageView recommendImg;

	@Bindable
	protected FindTextAndImgBean findTextAndImgBean;

	protected RecommendTextAndImgItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RCImageView recommendImg) {
		super(bindingComponent, root, localFieldCount);
		this.recommendImg = recommendImg;
	}

	public abstract void setFindTextAndImgBean(@Nullable FindTextAndImgBean findTextAndImgBean);

	@NonNull
	public static RecommendTextAndImgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.recommend_text_and_img_item, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return new RecommendTextAndImgItemBindingImpl(null, view);
	}
}
