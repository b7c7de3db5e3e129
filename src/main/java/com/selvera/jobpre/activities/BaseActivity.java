/*
 * Shared base for the app's screens, providing a toolbar helper, an overflow menu whose profile
 * icon is built from the signed-in user's image, and a bottom-sheet menu for navigation and
 * logout. onCreateOptionsMenu reads the user from SessionManager and loads the image with Glide as
 * a bitmap. It passes that bitmap, or a rasterised default drawable, through createStyledIcon
 * before setting it on the profile item. The bottom sheet reads the same session user to fill its
 * header, and its rows start other screens or clear the session. Subclasses call setupToolbar
 * after setContentView and must handle the refresh item themselves, because this class leaves it
 * unhandled.
 */
package com.selvera.jobpre.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.User;
import com.selvera.jobpre.utils.SessionManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Does nothing when toolbar is null. The toolbar must be installed as the support action bar
     * before its title and up button can be set through getSupportActionBar.
     */
    protected void setupToolbar(Toolbar toolbar, String title, boolean showBack) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
                getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
                getSupportActionBar().setDisplayShowHomeEnabled(showBack);
            }
            // Tints the existing navigation icon white and routes its click to onBackPressed, so
            // the arrow acts like the back key.
            if (showBack) {
                Drawable upArrow = toolbar.getNavigationIcon();
                if (upArrow != null) DrawableCompat.setTint(upArrow, Color.WHITE);
                toolbar.setNavigationOnClickListener(v -> onBackPressed());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem profileItem = menu.findItem(R.id.action_profile);
        SessionManager sessionManager = new SessionManager(this);
        User user = sessionManager.getUser();

        // Converts dp to pixels for this display. The icon canvas is 40dp square and the round
        // photo inside it is 34dp, which leaves 3dp on each side for the shadow and border. At a
        // density of 3.0 these give 120 and 102 pixels.
        int appBarIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int profileImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics());

        // A missing or empty image path falls back to the default icon. Otherwise the path is
        // appended to the server base URL.
        if (user != null && user.getImage() != null && !user.getImage().isEmpty()) {
            String imageUrl = "https://portal.example/" + user.getImage();
            // Glide decodes the image at the photo size and crops it to a circle. The load is
            // asynchronous, so the item first shows the icon from the menu resource, which is
            // replaced when the bitmap arrives or the load fails.
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .override(profileImageSize, profileImageSize)
                    .circleCrop()
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable finalDrawable = createStyledIcon(resource, appBarIconSize, profileImageSize);
                            profileItem.setIcon(finalDrawable);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            showDefaultIcon(profileItem, appBarIconSize, profileImageSize);
                        }

                        // Left empty, so the icon already set on the menu item stays as it is.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {}
                    });
        } else {
            showDefaultIcon(profileItem, appBarIconSize, profileImageSize);
        }

        // Returns true so the menu is shown; the icon update may finish after this return.
        return true;
    }

    /**
     * Rasterises the default profile drawable at the photo size and styles it like a loaded photo.
     * If the drawable cannot be resolved, the item keeps its original icon, and any exception is
     * only logged.
     */
    private void showDefaultIcon(MenuItem item, int totalSize, int imageSize) {
        try {
            Bitmap defaultBitmap = getBitmapFromVectorDrawable(R.drawable.ic_default_profile, imageSize, imageSize);
            if (defaultBitmap != null) {
                Drawable finalDrawable = createStyledIcon(defaultBitmap, totalSize, imageSize);
                item.setIcon(finalDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a totalSize square bitmap from four layers, each drawn over the last: a faint dark
     * circle shifted 2 pixels down as a shadow, a white disc, the photo scaled into the centred
     * square, and a white ring. With sizes of 120 and 102 pixels, center is 60 and radius is 51.
     */
    private Drawable createStyledIcon(Bitmap profileBitmap, int totalSize, int imageSize) {
        try {
            Bitmap outputBitmap = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            
            float center = totalSize / 2f;
            float radius = imageSize / 2f;

            // 1. Draw Shadow
            Paint shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(Color.DKGRAY);
            shadowPaint.setAlpha(60);
            canvas.drawCircle(center, center + 2, radius, shadowPaint);

            // 2. Draw Background
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(Color.WHITE);
            canvas.drawCircle(center, center, radius, bgPaint);

            // 3. Draw Profile Image
            Paint imgPaint = new Paint();
            imgPaint.setAntiAlias(true);
            imgPaint.setFilterBitmap(true);
            
            // The photo square is inset by half the spare space on each side. For sizes of 120 and
            // 102, padding is 18 and the rect runs from 9,9 to 111,111.
            int padding = totalSize - imageSize;
            Rect dst = new Rect(padding / 2, padding / 2, (totalSize + imageSize) / 2, (totalSize + imageSize) / 2);
            canvas.drawBitmap(profileBitmap, null, dst, imgPaint);

            // 4. Draw Border
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
            borderPaint.setStrokeWidth(strokeWidth);
            // Shrinks the radius by half the stroke width, because a stroke is centred on the
            // path. This puts the ring's outer edge exactly on the disc edge instead of past it.
            canvas.drawCircle(center, center, radius - (strokeWidth / 2), borderPaint);

            return new BitmapDrawable(getResources(), outputBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return new BitmapDrawable(getResources(), profileBitmap);
        }
    }

    /**
     * Draws any drawable, stretched to fill a new bitmap of the given size. Returns null when the
     * resource id does not resolve to a drawable.
     */
    private Bitmap getBitmapFromVectorDrawable(int drawableId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableId);
        if (drawable == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        
        // Returning false leaves refresh unhandled here, so an activity that supports refresh must
        // override this method and check for the item first.
        if (id == R.id.action_refresh) {
            return false; // Refresh is handled by child activities
        }
        
        if (id == R.id.action_custom_menu) {
            showCustomMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new bottom sheet each time it is opened. The header is filled from the saved
     * session user; when there is no user, the name, phone and photo views keep their layout
     * defaults.
     */
    private void showCustomMenu() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_menu, null);
        dialog.setContentView(sheet);

        ImageView btnClose = sheet.findViewById(R.id.btnClose);
        ImageView ivProfile = sheet.findViewById(R.id.ivMenuProfile);
        TextView tvName = sheet.findViewById(R.id.tvMenuName);
        TextView tvPhone = sheet.findViewById(R.id.tvMenuPhone);
        
        View menuHome = sheet.findViewById(R.id.menuHome);
        View menuProfile = sheet.findViewById(R.id.menuProfile);
        View menuAbout = sheet.findViewById(R.id.menuAbout);
        View menuContact = sheet.findViewById(R.id.menuContact);
        View btnLogout = sheet.findViewById(R.id.btnLogout);

        SessionManager sessionManager = new SessionManager(this);
        User user = sessionManager.getUser();

        if (user != null) {
            tvName.setText(user.getName());
            tvPhone.setText(user.getMobile());
            if (user.getImage() != null && !user.getImage().isEmpty()) {
                String imageUrl = "https://portal.example/" + user.getImage();
                Glide.with(this).load(imageUrl).circleCrop().into(ivProfile);
            }
        }

        btnClose.setOnClickListener(v -> dialog.dismiss());

        menuHome.setOnClickListener(v -> {
            dialog.dismiss();
            // From the dashboard, this row only closes the sheet. From any other screen, CLEAR_TOP
            // brings an existing dashboard to the front and drops the screens above it, and finish
            // closes the current screen.
            if (!(this instanceof DashboardActivity)) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        menuProfile.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, ProfileActivity.class));
        });

        View menuDisclaimer = sheet.findViewById(R.id.menuDisclaimer);
        menuDisclaimer.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, DisclaimerActivity.class));
        });

        menuAbout.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, AboutActivity.class));
        });

        menuContact.setOnClickListener(v -> {
            dialog.dismiss();
            // The contact screen gets a fixed title and body, both written as Unicode escapes,
            // which are passed through openInfoActivity.
            openInfoActivity("\u09af\u09cb\u0997\u09be\u09af\u09cb\u0997", "\u09af\u09c7\u0995\u09cb\u09a8\u09cb \u09aa\u09cd\u09b0\u09df\u09cb\u099c\u09a8\u09c7 \u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8:\n\n\u0987\u09ae\u09c7\u0987\u09b2: info@portal.example\n\u09ae\u09cb\u09ac\u09be\u0987\u09b2: +10000000000\n\u09a0\u09bf\u0995\u09be\u09a8\u09be: \u09a2\u09be\u0995\u09be, \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6\u0964");
        });

        // Clears the session before opening the login screen. NEW_TASK with CLEAR_TASK removes
        // every screen in the task, so back cannot return to a signed-in screen.
        btnLogout.setOnClickListener(v -> {
            dialog.dismiss();
            sessionManager.logout();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });

        dialog.show();
    }

    /**
     * Passes the title and content as the TITLE and CONTENT extras. Whatever reads them must use
     * these same keys.
     */
    protected void openInfoActivity(String title, String content) {
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        startActivity(intent);
    }
}
