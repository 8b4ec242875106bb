/*
 * Inflates the menu layout through its view binding and wires each button so that a click starts
 * its screen; open gives every button the same behaviour, a new activity built from the fragment's
 * context.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.doubleinf.databinding.FragmentMenuBinding;

/**
 * The slide-in menu that BaseActivity shows: the logo and a button for each main screen.
 */
public class MenuFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned root
        // itself.
        FragmentMenuBinding binding = FragmentMenuBinding.inflate(inflater, container, false);
        // Unlike the start screen, this menu also offers the start screen itself and has no login
        // button.
        open(binding.butMain, MainActivity.class);
        open(binding.butToc, TocActivity.class);
        open(binding.butTest, TestSelectionActivity.class);
        open(binding.butMedia, MediaActivity.class);
        open(binding.butBookmarks, BookmarksActivity.class);
        open(binding.butBibl, BiblActivity.class);
        return binding.getRoot();
    }

    private void open(View button, Class<?> screen) {
        button.setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }
}
