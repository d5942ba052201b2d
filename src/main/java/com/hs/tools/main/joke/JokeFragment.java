package com.hs.tools.main.joke;

import androidx.fragment.app.Fragment;

/**
 * MainActivity keeps a field of this page and shows it nowhere.
 */
public class JokeFragment extends Fragment {
}
