/*
 * Binds courses into rows that show a title, a price, an image and one action button. The
 * isPurchased flag is fixed for the whole list and decides how the button looks and where it
 * leads. In purchased mode the button opens ModelTestActivity with the course id and title. There,
 * the enrollment status picks an active state, a disabled pending state, or no badge when the
 * status is -1. Otherwise the button reads Buy Now, takes the theme's primary colour and opens
 * CourseDetailsActivity with the course id.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.selvera.jobpre.R;
import com.selvera.jobpre.activities.CourseDetailsActivity;
import com.selvera.jobpre.activities.ModelTestActivity;
import com.selvera.jobpre.models.Course;

import java.util.List;

public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.CourseViewHolder> {

    private Context context;
    private List<Course> courses;
    /**
     * Set once in the constructor, so no row ever switches between the purchased and the Buy Now
     * layout.
     */
    private boolean isPurchased;

    public CoursesAdapter(Context context, List<Course> courses, boolean isPurchased) {
        this.context = context;
        this.courses = courses;
        this.isPurchased = isPurchased;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        Course course = courses.get(position);

        holder.tvTitle.setText(course.getTitle());

        // Price Logic
        if (course.getPrice() != null && !course.getPrice().isEmpty()) {
            // The price arrives as text. A value that parses above zero is shown with the currency
            // sign exactly as received, so "150.00" stays "150.00" and not "150.0". "0" or "-5"
            // reads FREE. Text that does not parse, such as "TBA", is shown as it stands.
            try {
                double price = Double.parseDouble(course.getPrice());
                if (price > 0) {
                    holder.tvPrice.setText("৳" + course.getPrice());
                } else {
                    holder.tvPrice.setText("FREE");
                }
            } catch (Exception e) {
                holder.tvPrice.setText(course.getPrice()); // fallback
            }
        } else {
            // A null or empty price gets this label.
            holder.tvPrice.setText("Free");
        }

        // Handle Button logic based on purchase status
        if (isPurchased) {
            // Show enrollment status if available
            if (course.getEnrollmentStatus() != -1) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                // Any status other than -1 shows the badge. Only 1 counts as active; every other
                // value, such as 0 or 2, is shown as pending.
                if (course.getEnrollmentStatus() == 1) {
                    holder.tvStatus.setText("Active");
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_badge_active);
                    holder.btnAction.setEnabled(true);
                    holder.btnAction.setAlpha(1.0f);
                    holder.btnAction.setText("Let's Start");
                    holder.btnAction.setBackgroundTintList(
                            ColorStateList.valueOf(context.getResources().getColor(android.R.color.holo_green_dark)));
                } else {
                    holder.tvStatus.setText("Pending");
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_badge_pending);
                    // A disabled button takes no clicks, so the listener set below never fires for
                    // a pending course.
                    holder.btnAction.setEnabled(false);
                    holder.btnAction.setAlpha(0.6f);
                    holder.btnAction.setText("Pending Approval");
                    holder.btnAction.setBackgroundTintList(
                            ColorStateList
                                    .valueOf(context.getResources().getColor(android.R.color.darker_gray)));
                }
            } else {
                // With status -1 the badge is hidden and the button acts exactly like the active
                // case.
                holder.tvStatus.setVisibility(View.GONE);
                holder.btnAction.setEnabled(true);
                holder.btnAction.setAlpha(1.0f);
                holder.btnAction.setText("Let's Start");
                holder.btnAction.setBackgroundTintList(
                        ColorStateList.valueOf(context.getResources().getColor(android.R.color.holo_green_dark)));
            }

            // Stroke and text colour are set in both enrollment cases after the branch, since they
            // do not differ.
            holder.btnAction.setStrokeWidth(0);
            holder.btnAction.setTextColor(context.getResources().getColor(android.R.color.white));
            // The lambda captures this row's course. Rebinding a recycled holder replaces the
            // listener with one for the new course.
            holder.btnAction.setOnClickListener(v -> {
                Intent intent = new Intent(context, ModelTestActivity.class);
                intent.putExtra(ModelTestActivity.EXTRA_COURSE_ID, course.getId());
                intent.putExtra(ModelTestActivity.EXTRA_COURSE_TITLE, course.getTitle());
                context.startActivity(intent);
            });
        } else {
            // Not purchased
            holder.btnAction.setText("Buy Now");
            holder.btnAction.setEnabled(true);
            holder.btnAction.setAlpha(1.0f);
            // Get Primary Color from theme
            int primaryColor = Color.parseColor("#6200EE"); // Default fallback
            TypedValue typedValue = new TypedValue();
            // If the theme defines colorPrimary, its value replaces the fallback. Passing true
            // makes resolveAttribute follow attribute references to the final value.
            if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true)) {
                primaryColor = typedValue.data;
            }

            holder.btnAction.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
            holder.btnAction.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.btnAction.setStrokeWidth(0);

            holder.btnAction.setOnClickListener(v -> {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra(CourseDetailsActivity.EXTRA_COURSE_ID, course.getId());
                context.startActivity(intent);
            });
        }

        // Image Logic
        if (course.getImage() != null && !course.getImage().isEmpty()) {
            // The stored image value is appended directly after the base address, so a value such
            // as "img/a.png" lands right after its trailing slash.
            String imageUrl = "https://app-server.example/" + course.getImage();
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_launcher_background) // Default placeholder
                    .into(holder.ivImage);
        } else {
            // A recycled row drops the previous course's image for the placeholder.
            Glide.with(context).clear(holder.ivImage);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before any data is present.
        return courses != null ? courses.size() : 0;
    }

    /**
     * Looks the row's views up once when the row is inflated, and they are reused on every later
     * bind.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvPrice, tvStatus;
        ImageView ivImage;
        MaterialButton btnAction;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivCourseImage);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTitle = itemView.findViewById(R.id.tvCourseTitle);
            tvPrice = itemView.findViewById(R.id.tvCoursePrice);
            btnAction = itemView.findViewById(R.id.btnAction);
        }
    }
}
