// Stand-in for the host app's base fragment (com.torbedor.base.FragmentBase): a plain androidx Fragment.
package com.torbedor.base;

import androidx.fragment.app.Fragment;

public class FragmentBase extends Fragment {
}
