/*
 * Binds one FindTextAndImgBean to a list item made of a LinearLayout, a bold name view, an
 * introduction TextView and an RCImageView. The constructor captures the four views, then calls
 * invalidateAll, which marks the binding dirty and requests a rebind. Setting the bean adds dirty
 * bit 0x1 and requests another rebind. executeBindings takes and clears the dirty flags under
 * lock, then passes the bean's image URL to FindRepository.cover and its name and introduction to
 * the text views. A null bean passes null to all three views.
 */
package com.torbedor.iReader.find_cartoon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.find.respository.FindRepository;

public class RecommendTextAndImgItemBindingImpl extends RecommendTextAndImgItemBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final android.util.SparseIntArray sViewsWithIds = null;
	// views
	private final com.torbedor.ui.MediumBoldTextView nameView;
	private final android.widget.LinearLayout linearLayout;
	private final android.widget.TextView introduceView;

	public RecommendTextAndImgItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects 4 views from the root; the private constructor reads them as index
		// 0 the LinearLayout, 1 the name, 2 the introduction and 3 the image.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private RecommendTextAndImgItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (com.torbedor.ui.rc.RCImageView) bindings[3]
		);
		this.recommendImg.setTag(null);
		this.linearLayout = (android.widget.LinearLayout) bindings[0];
		this.linearLayout.setTag(null);
		this.nameView = (com.torbedor.ui.MediumBoldTextView) bindings[1];
		this.nameView.setTag(null);
		this.introduceView = (android.widget.TextView) bindings[2];
		this.introduceView.setTag(null);
		// Each view's tag is cleared once the view has been captured, and setRootTag then ties
		// this binding to the root.
		setRootTag(root);
		// The first executeBindings therefore passes the 0x3 test even before any bean is set, and
		// it writes nulls to the views.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs, so any pending bits are replaced by 0x2 alone, which is
				// still inside the 0x3 mask.
				mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Only variable id 3 is accepted; for any other id this returns false so the caller knows
		// the binding does not hold that variable.
		if (3 == variableId) {
			setFindTextAndImgBean((com.torbedor.iReader.find.bean.FindTextAndImgBean) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setFindTextAndImgBean(@Nullable com.torbedor.iReader.find.bean.FindTextAndImgBean FindTextAndImgBean) {
		this.findTextAndImgBean = FindTextAndImgBean;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copying and zeroing under the lock means a bean set during a bind raises a fresh
			// flag for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String findTextAndImgBeanImgUrl = null;
		java.lang.String findTextAndImgBeanIntroduce = null;
		java.lang.String findTextAndImgBeanName = null;
		com.torbedor.iReader.find.bean.FindTextAndImgBean findTextAndImgBean = this.findTextAndImgBean;

		// Both bits trigger the same full update; after setFindTextAndImgBean the flags are 0x1,
		// and 0x1 & 0x3 = 1, so all three views are rewritten.
		if ((dirtyFlags & 0x3L) != 0) {



				if (findTextAndImgBean != null) {
					// read findTextAndImgBean.img_url
					findTextAndImgBeanImgUrl = findTextAndImgBean.getImg_url();
					// read findTextAndImgBean.introduce
					findTextAndImgBeanIntroduce = findTextAndImgBean.getIntroduce();
					// read findTextAndImgBean.name
					findTextAndImgBeanName = findTextAndImgBean.getName();
				}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			FindRepository.cover(this.recommendImg, findTextAndImgBeanImgUrl);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, findTextAndImgBeanName);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.introduceView, findTextAndImgBeanIntroduce);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so no field change ever schedules a rebind.
		return false;
	}

	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): findTextAndImgBean
        flag 1 (0x2L): null
    flag mapping end*/
}
