/*
 * Shows a fixed list of two demo topic titles in a RecyclerView with a Toast announcing demo mode,
 * and sends the user to RegisterActivity from the full-access button. The list uses an inline
 * adapter over a local List<String> instead of a separate adapter class.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.doubleinf.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Button btnGetFullAccess;
    private SharedPreferencesManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        prefs = SharedPreferencesManager.getInstance(this);
        recyclerView = findViewById(R.id.demoRecyclerView);
        btnGetFullAccess = findViewById(R.id.btnGetFullAccess);

        setupDemoTopics();

        // Starts registration without finishing this activity, so Back returns to the demo list.
        btnGetFullAccess.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        });
    }

    private void setupDemoTopics() {
        List<String> demoTopics = new ArrayList<>();
        demoTopics.add("Тема 1. Введение");
        demoTopics.add("Тема 2. Грипп");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous adapter captures demoTopics, so getItemCount and onBindViewHolder both
        // read the same two entries.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The root of android.R.layout.simple_list_item_1 is a TextView, which is why
                // onBindViewHolder can cast itemView directly.
                View row = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; no view
                // lookups are needed because the row itself is the text view.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(demoTopics.get(position));
            }

            @Override
            public int getItemCount() {
                return demoTopics.size();
            }
        });

        Toast.makeText(this, "Демо-режим: доступны первые 2 темы", Toast.LENGTH_LONG).show();
    }
}
