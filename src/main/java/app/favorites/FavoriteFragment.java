/*
 * Shows the user's favorite messages one per page and offers navigation, sharing and copying for
 * the current page. onAttach keeps the context. onCreateView opens the SQLite file in the app's
 * files directory and queries the favorite rows, newest id first, into the cursor c. It then
 * installs a kind-0 MessagePagerAdapter and PageSelectListener, which read c, dbHelper and
 * activity from this fragment. Every button handler reads the current page's text by moving that
 * same cursor to the pager's current index. onDestroy drops the host and closes the database and
 * the cursor.
 */
package app.favorites;

import util.ErrorLogger;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.activity.ImageShareActivity;

import database.DatabaseHelper;
import androidx.fragment.app.Fragment;

public class FavoriteFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public ViewPager viewPager;
    /**
     * Cursor over the favorite rows, shared with the adapter and the click listeners. Its row
     * order is the page order, and it is null when the query failed.
     */
    public Cursor c;
    /**
     * Also read by the adapter and the listeners. When it is null they skip the favorite lookup
     * and fall back to the remove icon.
     */
    public DatabaseHelper dbHelper;
    public FavoriteHost activity;

    /**
     * activity stays null unless the context implements FavoriteHost; the listeners then
     * skip their host calls.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof FavoriteHost) {
            this.activity = (FavoriteHost) context;
        }
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view.
        // Everything after this is wrapped in a try, so a failure is only logged and the partly
        // set up view is still returned.
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);
        try {
            viewPager = v.findViewById(R.id.viewpager);
            v.findViewById(R.id.back_btn).setOnClickListener(this);
            v.findViewById(R.id.share_btn).setOnClickListener(this);
            v.findViewById(R.id.share_to_whatsapp).setOnClickListener(this);
            v.findViewById(R.id.share_as_image).setOnClickListener(this);
            v.findViewById(R.id.copy_btn).setOnClickListener(this);
            v.findViewById(R.id.next_btn).setOnClickListener(this);

            String dbPath = context.getApplicationContext().getFilesDir()
                    .getPath()+"/gmsms.sqlite";

            dbHelper = new DatabaseHelper(dbPath);
            // Favorites are the messages whose status is '1'
            Cursor favorites;
            try {
                favorites = dbHelper.getDatabase().query("messages",new String[]{"id","sms","status"},"status = '1'",null,null,null,"id DESC");
            } catch (Exception e) {
                Log.e("DatabaseHelper", "Exception occurred : ", e);
                // A failed query leaves c null, which leads to the empty layout below and makes
                // the adapter report zero pages.
                favorites = null;
            }
            c = favorites;
            // A null cursor or zero rows shows the empty layout and hides the pager and bottom
            // buttons. The adapter is set only when there is at least one favorite.
            if (c != null && c.getCount() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                v.findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
                v.findViewById(R.id.empty_layout).setVisibility(View.GONE);
                viewPager.setAdapter(new MessagePagerAdapter(this,context,0));

            } else {
                viewPager.setVisibility(View.GONE);
                v.findViewById(R.id.bottom_area).setVisibility(View.GONE);
                v.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);

            }

            // The listener is added in both branches, so it is attached even when no adapter was
            // set.
            PageSelectListener listener = new PageSelectListener(0,this);
            viewPager.addOnPageChangeListener(listener);
        } catch ( Exception e) {
            ErrorLogger.log(e,"Exception : ","FavoriteFragment");
        }
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Clearing activity stops both listeners from calling MainActivity after this point. A
            // null dbHelper, database or cursor throws here and is only logged.
            this.activity = null;
            dbHelper.database.close();
            c.close();
        } catch (Exception e) {
            ErrorLogger.log(e,"Exception : ","FavoriteFragment");
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Clamped at 0: on the first page, 0 - 1 = -1 becomes 0 and the pager stays where
                // it is.
                int page_num = viewPager.getCurrentItem()-1;
                if(page_num < 0) {
                    page_num = 0;
                }
                viewPager.setCurrentItem(page_num);
                break;
            case R.id.share_btn:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The adapter moves this same cursor when it builds neighbouring pages, so
                    // each action repositions it to the visible page before reading sms.
                    c.moveToPosition(viewPager.getCurrentItem());
                    intent.putExtra(Intent.EXTRA_TEXT,c.getString(c.getColumnIndex("sms")));
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                    ErrorLogger.log(e,"Exception : ","FavoriteFragment");
                }
                break;
            case R.id.next_btn:
                int page_num2 = viewPager.getCurrentItem()+1;
                // Advances only to a valid row. With 5 favorites, page 4 gives 5, which is not
                // below 5, so nothing happens.
                if(page_num2 < c.getCount()) {
                    viewPager.setCurrentItem(page_num2);
                }
                break;
            case R.id.copy_btn:
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    c.moveToPosition(viewPager.getCurrentItem());
                    clipboard.setText(c.getString(c.getColumnIndex("sms")));
                    Toast.makeText(context,"Message copied",Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    ErrorLogger.log(e,"Exception : ","FavoriteFragment");
                }
                break;
            case R.id.share_to_whatsapp:

                PackageManager pm=context.getPackageManager();

                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent. The
                    // handler then shows a toast and returns without building an intent.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                    ErrorLogger.log(e,"Exception : ", "FavoriteFragment");
                    Toast.makeText(context, "WhatsApp is not installed on your Device.", Toast.LENGTH_LONG).show();
                    return;
                }

                try
                {
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                    c.moveToPosition(viewPager.getCurrentItem());
                    sendIntent.putExtra(Intent.EXTRA_TEXT,c.getString(c.getColumnIndex("sms")));
                    // setPackage limits the send intent to that one package, so no chooser is
                    // shown.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);

                } catch (Exception e) {
                    ErrorLogger.log(e,"Exception : ", "FavoriteFragment");
                }
                break;
            case R.id.share_as_image:
                try
                {
                    // The text is passed to ImageShareActivity under the "message" extra.
                    Intent intent = new Intent(context, ImageShareActivity.class);
                    c.moveToPosition(viewPager.getCurrentItem());
                    intent.putExtra("message",c.getString(c.getColumnIndex("sms")));
                    startActivity(intent);
                } catch (Exception e) {
                    ErrorLogger.log(e,"Exception : ","FavoriteFragment");
                }
                break;
        }
    }

}
