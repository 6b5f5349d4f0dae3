/*
 * Main screen activity with four buttons and a settings menu that start the other screens. On
 * creation it styles the action bar and, from API 21, the system bars, then runs LoadTask.
 * LoadTask shows a progress dialog that cannot be cancelled and has DBHelper create the database
 * on a background thread. Back on the UI thread, it writes a default value for every preference
 * key that is still missing and closes the dialog. onDestroy closes the dialog if it is still
 * open.
 */
package com.calronix.worldcapital;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnMap;
    Button btnCountries;
    Button btnSeas;
    Button btnQuiz;
    ActionBar bar;
    DBHelper dbHelper;
    /**
     * Assigned only in onPostExecute, so it stays null until the load task finishes.
     */
    private SharedPreferences mSettings;
    /**
     * Name of the SharedPreferences file that holds the defaults written below.
     */
    public static final String APP_PREFERENCES = "settings";
    /**
     * Kept as a field so onDestroy can reach the task's dialog.
     */
    LoadTask loadTask;

//-------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnMap = (Button)findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);
        btnCountries = (Button)findViewById(R.id.btnCountries);
        btnCountries.setOnClickListener(this);
        btnSeas = (Button)findViewById(R.id.btnSeas);
        btnSeas.setOnClickListener(this);
        btnQuiz = (Button)findViewById(R.id.btnQuiz);
        btnQuiz.setOnClickListener(this);

        bar = getSupportActionBar();
        bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fon));
        // Both branches below replace this plain title.
        bar.setTitle(getString(R.string.app_name));
        try{
            // Two coloured spans built with font tags; if the HTML conversion throws
            // IndexOutOfBoundsException, the catch falls back to the same two strings joined by a
            // space, without colours.
            bar.setTitle(Html.fromHtml("<font color=\"#20bbfe\">"+getString(R.string.title1)+" </font><font color=\"#e44b3b\">"+getString(R.string.title2)+"</font>"));
        } catch(IndexOutOfBoundsException e){
            bar.setTitle(getString(R.string.title1)+" "+getString(R.string.title2));
        }

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep their default bar colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#9A8442"));
            window.setNavigationBarColor(Color.parseColor("#9A8442"));
        }

        // Each call to onCreate, including an activity recreation, starts a new task.
        loadTask = new LoadTask();
        loadTask.execute();

    }
//-------------------------------------------------------------------------------
    class LoadTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Null until onPreExecute runs; public so that onDestroy can dismiss it.
         */
        public ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainActivity.this);
            pd.setTitle(R.string.update_base);
            pd.setMessage(getResources().getString(R.string.base_wait));
            // Not cancellable, so the user cannot reach the buttons until onPostExecute dismisses
            // it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Создаем объект для создания и управления версиями БД
            dbHelper = new DBHelper(MainActivity.this);
            try {
                dbHelper.createDataBase();
            } catch (IOException e) {
                Log.e(getClass().toString(), "Copying error");
                // The IOException is rethrown as an unchecked Error, so the task stops instead of
                // returning normally.
                throw new Error("Error copying database!");
            }
            // The helper is closed as soon as creation ends; this class keeps no connection open.
            dbHelper.close();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread, after the database step has finished.
            mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

            // Each block writes its default only when the key is absent, so values already stored
            // survive later launches. For example, textzoom starts at 0.
            if (!mSettings.contains("textzoom")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("textzoom", 0);
                editor.apply();
            }

            // This key and the region and quiz keys up to Quiz3 all default to 1.
            if (!mSettings.contains("Evr")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Evr", 1);
                editor.apply();
            }

            if (!mSettings.contains("Avst")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Avst", 1);
                editor.apply();
            }

            if (!mSettings.contains("Afr")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Afr", 1);
                editor.apply();
            }

            if (!mSettings.contains("Ua")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Ua", 1);
                editor.apply();
            }

            if (!mSettings.contains("Sa")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Sa", 1);
                editor.apply();
            }

            if (!mSettings.contains("Asia")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Asia", 1);
                editor.apply();
            }

            if (!mSettings.contains("Quiz1")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Quiz1", 1);
                editor.apply();
            }
            if (!mSettings.contains("Quiz2")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Quiz2", 1);
                editor.apply();
            }
            if (!mSettings.contains("Quiz3")) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putInt("Quiz3", 1);
                editor.apply();
            }
            // Quiz5 defaults to 1 on API 21 and later, and to 0 on older devices.
            if (!mSettings.contains("Quiz5")) {
                SharedPreferences.Editor editor = mSettings.edit();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    editor.putInt("Quiz5", 1);
                } else{
                    editor.putInt("Quiz5", 0);
                }
                editor.apply();
            }



            // размер шрифта при первом запуске
            if (!mSettings.contains("font")) {
                SharedPreferences.Editor editor = mSettings.edit();
                // isLarge picks 3 for large and extra-large screens, and 1 otherwise.
                if (isLarge()) // значит большой экран
                {editor.putInt("font", 3);}
                else editor.putInt("font", 1);
                editor.apply();
            }


            // The dialog closes only after every default has been applied.
            pd.dismiss();


        }
    }
//-------------------------------------------------------------------------------
    protected void onDestroy() { // закрытие диалога при завершении приложения
        // pd is still null if the task never reached onPreExecute, hence the null check before
        // dismissing.
        if(loadTask.pd!=null) loadTask.pd.dismiss();
        super.onDestroy();
    }

    //-------------------------------------------------------------------------------
    boolean isLarge() {
        // Masks screenLayout down to its size bits. The size constants increase from SMALL (1)
        // through NORMAL (2) and LARGE (3) to XLARGE (4), so both LARGE and XLARGE return true.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //-------------------------------------------------------------------------------
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
//-------------------------------------------------------------------------------
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

//-------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // A view id that is not listed is ignored.
        switch (v.getId()) {
            case R.id.btnMap:
                Intent intent1 = new Intent(this, MapActivity.class);
                // Passes "center" under the extra key "country" to MapActivity.
                intent1.putExtra("country", "center");
                startActivity(intent1);
                break;
            case R.id.btnCountries:
                Intent intent2 = new Intent(this, CountriesActivity.class);
                startActivity(intent2);
                break;
            case R.id.btnSeas:
                Intent intent3 = new Intent(this, SeasActivity.class);
                startActivity(intent3);
                break;
            case R.id.btnQuiz:
                Intent intent4 = new Intent(this, VictorinaActivity.class);
                startActivity(intent4);
                break;
        }

    }

}
