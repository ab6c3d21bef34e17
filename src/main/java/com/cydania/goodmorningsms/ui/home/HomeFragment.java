/*
 * Shows stored messages one per page in a ViewPager and lets the user step through them, share or
 * copy the current one, or pass it to ImageShareActivity. onCreateView checks the layout, wires
 * every button to onClick, opens the database in the app files directory and queries all messages
 * by id descending. onClick reads the row at the cursor position equal to the pager's current
 * page. onDestroyView closes the cursor and database, so onClick depends on the views and cursor
 * of a live view.
 */
package com.cydania.goodmorningsms.ui.home;

import database.DatabaseHelper;

import util.ErrorLogger;

import binding.FragmentBindings;

import app.favorites.MessagePagerAdapter;

import app.favorites.PageSelectListener;

import host.FragmentHost;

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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.activity.ImageShareActivity;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; onClick casts its fields back to their view
     * types.
     */
    public FragmentBindings bindings;
    public Context context;
    /**
     * Stays null when the attached context does not implement FragmentHost.
     */
    public FragmentHost host;
    /**
     * Rows of the messages table, highest id first; onClick reads the row at the position equal to
     * the pager's current page. Null when the query failed.
     */
    public Cursor cursor;
    public DatabaseHelper dbHelper;

    @Override
    public final void onAttach(Context context){
        super.onAttach( context );
        // The context is kept even when it is not a FragmentHost; it later supplies the files
        // directory, package manager, clipboard and toasts.
        if (context instanceof FragmentHost) host = (FragmentHost) context;
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_home, container, false);

        // Every child view is required; the first missing one is reported below
        int missingId = 2131296381;
        // Each step records the ID about to be checked before looking it up, so when the chain
        // breaks, missingId names the view that was absent.
        if (view.findViewById(2131296381) != null) {
            missingId = 2131296545;
            LinearLayoutCompat copyButton = view.findViewById(2131296545);
            if (copyButton != null) {
                missingId = 2131296546;
                LinearLayoutCompat nextButton = view.findViewById(2131296546);
                if (nextButton != null) {
                    missingId = 2131296547;
                    View previousButton = view.findViewById(2131296547);
                    if (previousButton != null) {
                        missingId = 2131296548;
                        LinearLayoutCompat shareButton = view.findViewById(2131296548);
                        if (shareButton != null) {
                            missingId = 2131296549;
                            LinearLayoutCompat imageShareButton = view.findViewById(2131296549);
                            if (imageShareButton != null) {
                                missingId = 2131296550;
                                LinearLayoutCompat whatsAppButton = view.findViewById(2131296550);
                                if (whatsAppButton != null) {
                                    missingId = 2131296551;
                                    if (view.findViewById(2131296551) != null) {
                                        missingId = 2131296843;
                                        ViewPager pager = view.findViewById(2131296843);
                                        if (pager != null) {
                                            // The inflated root itself must be a ConstraintLayout;
                                            // any other root type fails this cast with a
                                            // ClassCastException.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            FragmentBindings newBindings = new FragmentBindings();
                                            newBindings.copyButton = copyButton;
                                            newBindings.nextButton = nextButton;
                                            newBindings.previousButton = previousButton;
                                            newBindings.shareButton = shareButton;
                                            newBindings.imageShareButton = imageShareButton;
                                            newBindings.whatsAppButton = whatsAppButton;
                                            newBindings.pager = pager;
                                            bindings = newBindings;

                                            // One listener serves all six buttons; onClick tells
                                            // them apart by view ID.
                                            previousButton.setOnClickListener(this);
                                            ((LinearLayoutCompat) bindings.shareButton).setOnClickListener(this);
                                            ((LinearLayoutCompat) bindings.whatsAppButton).setOnClickListener(this);
                                            ((LinearLayoutCompat) bindings.imageShareButton).setOnClickListener(this);
                                            ((LinearLayoutCompat) bindings.copyButton).setOnClickListener(this);
                                            ((LinearLayoutCompat) bindings.nextButton).setOnClickListener(this);

                                            // The database file is expected at gmsms.sqlite inside
                                            // the app's private files directory.
                                            String dbPath = this.context.getApplicationContext().getFilesDir().getPath() + "/gmsms.sqlite";

                                            dbHelper = new DatabaseHelper(dbPath);
                                            Cursor messages;
                                            try {
                                                // No selection is given, so every row of messages is
                                                // returned with its id, sms and status columns,
                                                // highest id first.
                                                messages = dbHelper.getDatabase()
                                                        .query("messages", new String[]{"id", "sms", "status"}, null,
                                                        null, null, null, "id DESC");
                                            } catch (Exception e) {
                                                // A failed open or query is logged rather than
                                                // thrown, leaving cursor null so the pager gets no
                                                // adapter and the view still loads.
                                                Log.e("DatabaseHelper", "Exception occurred : ", e);
                                                messages = null;
                                            }
                                            cursor = messages;
                                            if(cursor!=null){
                                                pager.setAdapter(new MessagePagerAdapter(this, this.context, 1 ));
                                            }

                                            // The page listener is added even when no adapter was
                                            // set.
                                            PageSelectListener pageListener = new PageSelectListener(1,this);
                                            pager.addOnPageChangeListener(pageListener);

                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view was absent; getResourceName turns missingId into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView(){
        super.onDestroyView();
        bindings =  null;
        // The cursor and database opened in onCreateView are released with the view.
        if (cursor != null) cursor.close();
        // A new DatabaseHelper is built on each onCreateView, so closing its database here pairs
        // each view with its own open and close.
        dbHelper.getDatabase().close();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        // Previous clamps at the first page: from page 0, 0 - 1 = -1 becomes 0, so
        // setCurrentItem(0) leaves the pager where it is.
        if(id == ((LinearLayoutCompat) bindings.previousButton).getId() ){
            int previousItem = ((ViewPager) bindings.pager).getCurrentItem() - 1;
            if(previousItem < 0) previousItem = 0;
            ((ViewPager) bindings.pager).setCurrentItem(previousItem);
            return;
        }
        if(id == ((LinearLayoutCompat) bindings.nextButton).getId()){
            int nextItem = ((ViewPager) bindings.pager).getCurrentItem() + 1;
            // Advances only while a row exists. With 10 rows, page 9 stays where it is, and with no
            // cursor (a failed query) nothing moves.
            if(cursor != null && nextItem < cursor.getCount()) ((ViewPager) bindings.pager).setCurrentItem(nextItem);

            return;
        }
        if(id == ((LinearLayoutCompat) bindings.shareButton).getId()){
                try {
                    // The chooser lets the user pick any app that accepts plain text.
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");

                    // The row at the pager's current position supplies the sms text; a null cursor
                    // or an out-of-range row makes the read fail, and the exception is only
                    // logged.
                    cursor.moveToPosition(((ViewPager) bindings.pager).getCurrentItem());
                    String shareBody = cursor.getString(cursor.getColumnIndex("sms"));
                    myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(myIntent, "Share via"));

                } catch (Exception e) {
                    ErrorLogger.log(e,"Exception : ", "HomeFragment");

                }
            return;
        }
        if(id == ((LinearLayoutCompat) bindings.whatsAppButton).getId()){
            PackageManager pm=this.context.getPackageManager();
            try {
                // getPackageInfo throws when the package is not installed, which serves as the
                // installed check here; the user then sees a toast and nothing is sent.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                ErrorLogger.log(e,"Exception : ", "HomeFragment");
                Toast.makeText(this.context,"WhatsApp is not installed on your Device.", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
                cursor.moveToPosition(((ViewPager) bindings.pager).getCurrentItem());
                String shareBody = cursor.getString(cursor.getColumnIndex("sms"));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Restricting the intent to that package sends it straight to WhatsApp without a
                // chooser.
                shareIntent.setPackage("com.whatsapp");
                startActivity(shareIntent);
            } catch (Exception e) {
                ErrorLogger.log(e,"Exception : ", "HomeFragment");
            }
            return;
        }
        if(id == ((LinearLayoutCompat) bindings.imageShareButton).getId()){
            try {
                Intent intent = new Intent(this.context, ImageShareActivity.class);
                cursor.moveToPosition(((ViewPager) bindings.pager).getCurrentItem());
                String shareMessage = cursor.getString(cursor.getColumnIndex("sms"));
                // ImageShareActivity receives the message text under the extra key message.
                intent.putExtra("message", shareMessage);
                startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.log(e,"Exception : ", "HomeFragment");
            }
            return;
        }
        if(id == ((LinearLayoutCompat) bindings.copyButton).getId()){
            try {
                ClipboardManager myClipboard = (ClipboardManager) this.context.getSystemService(this.context.CLIPBOARD_SERVICE);
                // As with share, the text comes from the cursor row matching the current page; the
                // toast shows only when every step before it succeeds.
                cursor.moveToPosition(((ViewPager) bindings.pager).getCurrentItem());
                String text = cursor.getString(cursor.getColumnIndex("sms"));
                myClipboard.setText(text);
                Toast.makeText(this.context, "Message copied", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                ErrorLogger.log(e,"Exception : ", "HomeFragment");
            }
            return;
        }
    }

}
