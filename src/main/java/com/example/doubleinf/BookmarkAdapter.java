/*
 * Displays bookmark rows in a RecyclerView. Each row shows the stored title split into a topic
 * part and a trailing bracketed fragment part, the date, and a shortened note preview when a note
 * exists. The adapter reads straight from the list reference it was given, so its owner refreshes
 * rows by changing that list and calling notifyDataSetChanged. Taps on the row, the note button
 * and the delete button are forwarded to one OnBookmarkClickListener, which receives the bookmark
 * bound to that row.
 */
package com.example.doubleinf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

    private List<Bookmark> bookmarks;
    private OnBookmarkClickListener listener;

    /**
     * Implemented by the owning screen; each callback gets the tapped row's Bookmark, not its
     * position.
     */
    public interface OnBookmarkClickListener {
        void onItemClick(Bookmark bookmark);
        void onNoteClick(Bookmark bookmark);
        void onDeleteClick(Bookmark bookmark);
    }

    public BookmarkAdapter(List<Bookmark> bookmarks, OnBookmarkClickListener listener) {
        this.bookmarks = bookmarks;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookmark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bookmark bookmark = bookmarks.get(position);

        // Разделяем заголовок на название темы и название фрагмента
        String fullTitle = bookmark.title;
        String topicName = fullTitle;
        String fragmentTitle = "";

        // Ищем маркер фрагмента (текст, начиная с последней открывающей скобки)
        int lastParenIndex = fullTitle.lastIndexOf("(");
        // For "Flu (Symptoms)", lastIndexOf gives 4, so the topic becomes "Flu" and the fragment
        // "(Symptoms)". With several brackets only the last one starts the fragment, and a title
        // without "(" stays whole with an empty fragment.
        if (lastParenIndex != -1) {
            topicName = fullTitle.substring(0, lastParenIndex).trim();
            fragmentTitle = fullTitle.substring(lastParenIndex).trim();
        }

        holder.title.setText(topicName);
        holder.fragmentPreview.setText(fragmentTitle);
        holder.date.setText(bookmark.dateAdded);

        // Отображаем превью заметки
        if (bookmark.note != null && !bookmark.note.isEmpty()) {
            holder.notePreview.setVisibility(View.VISIBLE);
            // Notes longer than 60 characters are cut to their first 60 and get "..." appended, so
            // a 75-character note shows 60 characters plus the ellipsis, while a note of exactly
            // 60 is shown whole.
            String preview = bookmark.note.length() > 60 ?
                    bookmark.note.substring(0, 60) + "..." : bookmark.note;
            holder.notePreview.setText("📝 " + preview);
        } else {
            // GONE frees the row's space. Resetting visibility matters because a recycled holder
            // may still show the previous row's preview.
            holder.notePreview.setVisibility(View.GONE);
        }

        // Reassigned on every bind because holders are reused; the lambda captures this row's
        // bookmark, and a null listener turns taps into no-ops.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bookmark);
            }
        });

        holder.noteBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNoteClick(bookmark);
            }
        });

        holder.deleteBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(bookmark);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView fragmentPreview;
        TextView notePreview;
        ImageButton noteBtn;
        ImageButton deleteBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.bookmarkTitle);
            date = itemView.findViewById(R.id.bookmarkDate);
            fragmentPreview = itemView.findViewById(R.id.fragmentPreview);
            notePreview = itemView.findViewById(R.id.notePreview);
            noteBtn = itemView.findViewById(R.id.noteBtn);
            deleteBtn = itemView.findViewById(R.id.deleteBookmarkBtn);
        }
    }
}
