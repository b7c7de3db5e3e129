/*
 * Binds a list of chapters to rows that show each chapter's name. Tapping a row opens
 * ChapterDetailActivity with that chapter's id and name. The list is kept by reference, and its
 * size sets the row count.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.activities.ChapterDetailActivity;
import com.selvera.jobpre.models.Chapter;

import java.util.List;

/**
 * Lists a subject's chapters; a row opens that chapter's details.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {

    /**
     * Used to start the detail screen from a row tap.
     */
    private Context context;
    private List<Chapter> chapterList;

    public ChapterAdapter(Context context, List<Chapter> chapterList) {
        this.context = context;
        this.chapterList = chapterList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chapter chapter = chapterList.get(position);

        holder.tvChapterName.setText(chapter.getChapName());

        // The listener is replaced on each bind, so a recycled row opens its current chapter and
        // not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            // ChapterDetailActivity reads these extras by the "CHAP_ID" and "CHAP_NAME" keys.
            Intent intent = new Intent(context, ChapterDetailActivity.class);
            intent.putExtra("CHAP_ID", chapter.getId());
            intent.putExtra("CHAP_NAME", chapter.getChapName());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChapterName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder, not on every bind.
            tvChapterName = itemView.findViewById(R.id.tvChapterName);
        }
    }
}
