/*
 * Pages through the body images of one news item and saves the current image to a public pictures
 * folder. The ONews and the selected image URL come from intent extras, both at creation and in
 * onNewIntent. The pager opens on the page whose URL equals the selected one. Saving runs
 * SaveImageTask, which copies the image loader's disk-cache file instead of downloading it. The
 * task names the file from the headers of a short HTTP request and shows one toast per outcome.
 * Between onResume and onPause, the screen counts saves and page changes and reports them with the
 * time spent.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;
import com.drarivik.news.ui.adapter.TextPagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import unnamed.ImageLoaderInitializer;
import unnamed.StatsReporter;

public class ActivityPhotoViews extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * Built once when the class loads, as a fixed subfolder of the public Pictures directory. It
     * is created on first save in getTargetFile.
     */
    private static final File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "今日快报" + File.separator);
    /**
     * This counter and pageSelectCount are reset in every onResume and reported in onPause, so
     * each report covers one visible stretch.
     */
    private int saveCount;
    private int pageSelectCount;
    private long resumeTime2;
    
    private ViewPager viewPager;
    ProgressBar progressBar;
    private ImageButton backButton;
    private TextView indicatorText;
    Button saveButton;
    
    private ONews news;
    private TextPagerAdapter adapter;
    /**
     * A null or empty value, or one matching no page, opens the first page.
     */
    private String selectedImageUrl;
    
    private String indicatorFormat;
    private String waitingMessage;
    private String saveSuccessMessage;
    private String saveErrorMessage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_views);
        // Order matters: applyTheme creates the adapter and views that initHook and saveUsageTime
        // use.
        applyTheme();
        initHook();
        hideProgress();
        saveUsageTime();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        resumeTime2 = System.currentTimeMillis();
        saveCount = 0;
        pageSelectCount = 0;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. The existing adapter is refilled rather
        // than replaced, and the selected page is then worked out again.
        setIntent(intent);
        news = (ONews) this.getIntent().getSerializableExtra("ONews");
        adapter.setItems(news.bodyimagesList());
        selectedImageUrl = this.getIntent().getStringExtra("SelectedImageUrl");
        initHook();
        hideProgress();
        saveUsageTime();
    }
    
    @Override
    protected void onPause() {
        // The elapsed time is sent as milliseconds since the last onResume.
        StatsReporter.reportImageDetail(this, news.contentid(), news.categories(), (int)(System.currentTimeMillis() - resumeTime2), saveCount, pageSelectCount);
        super.onPause();
    }
    
    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeActivityPhotoViews_Day;
    }
    
    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeActivityPhotoViews_Night;
    }
    
    private void applyTheme() {
        news = (ONews) this.getIntent().getSerializableExtra("ONews");
        adapter = new TextPagerAdapter(getSupportFragmentManager(), news.bodyimagesList());
        selectedImageUrl = this.getIntent().getStringExtra("SelectedImageUrl");
        
        // This is a format string filled with two ints, the 1-based page and the page count; for
        // example, index 2 of 5 pages is passed as 3 and 5.
        indicatorFormat = this.getString(R.string.num_slash_num);
        waitingMessage = this.getString(R.string.wait_for_photo_download_to_finish);
        saveSuccessMessage = this.getString(R.string.photo_save_success);
        saveErrorMessage = this.getString(R.string.photo_save_error);
        
        viewPager = (ViewPager) this.findViewById(R.id.ViewPager);
        progressBar = (ProgressBar) this.findViewById(R.id.ProgressBar);
        backButton = (ImageButton) this.findViewById(R.id.ImageButton_Back);
        indicatorText = (TextView) this.findViewById(R.id.TextView_Indicator);
        saveButton = (Button) this.findViewById(R.id.Button_Save);
        
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
    
    private void initHook() {
        // Matching uses exact string equality, and the first matching index wins. For example,
        // with the URL at index 1 and again at index 3, the pager opens on index 1.
        int selectedIndex = 0;
        if(!TextUtils.isEmpty(selectedImageUrl)){
            List<String> items = adapter.getItems();
            for(int index = 0; index < items.size(); index++){
                String item = items.get(index);
                if(selectedImageUrl.equals(item)){
                    selectedIndex = index;
                    break;
                }
            }
        }
        
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each selected page bumps the count for the pause report and rewrites the indicator.
        pageSelectCount++;
        saveUsageTime();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
    @Override
    public void onClick(View v) {
        if(backButton.getId() == v.getId()){
            this.onBackPressed();
        }else if(saveButton.getId() == v.getId()){
            saveCount++;
            reportUsageIfNeeded();
        }
    }
    
    private void reportUsageIfNeeded() {
        SaveImageTask saveImageTask = new SaveImageTask();
        // The URL of the current page is read on the UI thread before the task starts. Each click
        // starts its own task.
        saveImageTask.execute(adapter.getItems().get(viewPager.getCurrentItem()));
    }
    
    private void saveUsageTime() {
        // getCurrentItem is 0-based, so 1 is added for display.
        String text = String.format(indicatorFormat, viewPager.getCurrentItem()+1, adapter.getCount());
        indicatorText.setText(text);
    }
    
    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. savedFile is set in the background and read afterwards in onPostExecute.
     */
    private class SaveImageTask extends AsyncTask<String, Void, Integer>{
        private File savedFile;

        @Override
        protected void onPreExecute() {
            showProgress();
        }
        
        @Override
        protected Integer doInBackground(String... params) {
            return downloadImage(params);
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }
        
        // -1: image not cached yet, 0: copy failed, 1: saved
        protected Integer downloadImage(String... params) {
            String url = params[0];
            // The image is saved only from the loader's disk cache. If the image is not cached
            // yet, the result is -1 and the user is asked to wait for the download.
            File file = ImageLoaderInitializer.imageLoader.getDiskCache().get(url);
            if(file == null){
                return -1;
            }
            
            // getTargetFile opens a network connection, which is why it is called only here on the
            // worker thread.
            savedFile = getTargetFile(url);
            return (copyFile(file, savedFile)) ? 1 : 0;
        }
        
        protected void showResult(Integer resultCode) {
            // Each of -1, 0 and 1 maps to its own toast; only a successful save is announced to
            // the media scanner.
            if(-1 == resultCode){
                Toast.makeText(ActivityPhotoViews.this, waitingMessage, Toast.LENGTH_LONG).show();
            }else if(resultCode == 0){
                Toast.makeText(ActivityPhotoViews.this, saveErrorMessage, Toast.LENGTH_LONG).show();
            }else if(1 == resultCode){
                Toast.makeText(ActivityPhotoViews.this, saveSuccessMessage, Toast.LENGTH_LONG).show();
                
                // Asks the media scanner to index the saved file so the new picture shows up in
                // galleries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile));
                sendBroadcast(intent);
            }
            // The progress indicator is hidden for every outcome, including codes other than -1, 0
            // and 1.
            hideProgress();
        }

        /**
         * Copies in 1024-byte chunks and overwrites any existing file at dst. It returns false if
         * src is missing, if any read or write throws, or if closing the output fails, because the
         * written data may not be complete.
         */
        private boolean copyFile(File src, File dst) {
            boolean success = false;
            if(src.exists()){
                FileInputStream in = null;
                FileOutputStream out = null;
                try{
                    in = new FileInputStream(src);
                    out = new FileOutputStream(dst);
                    
                    byte[] bytes = new byte[1024];
                    int count = -1;
                    while((count = in.read(bytes)) != -1){
                        out.write(bytes, 0, count);
                    }
                    out.flush();
                    success = true;
                }catch (IOException e) {
                    success = false;
                }finally{
                    // The nested finally closes the output even if closing the input throws. A
                    // failure to close the input does not change the result.
                    try{
                        if(in != null){
                            in.close();
                        }
                    }catch (IOException e){
                    }finally{
                        try{
                            if(out != null){
                                out.close();
                            }
                        }catch (IOException e){
                            success = false;
                        }
                    }
                }
            }
            return success;
        }
        
        private File getTargetFile(String url) {
            // The result of mkdirs is not checked; if the folder cannot be created, opening the
            // output throws and the copy returns 0.
            if(!saveDir.exists()){
                saveDir.mkdirs();
            }
            
            String[] info = fetchFileInfo(url);
            // Both header values are null when the request failed, and the name then comes from
            // the URL alone. A later save with the same name overwrites the earlier file.
            String filename = URLUtil.guessFileName(url, info[0], info[1]);
            return new File(saveDir, filename);
        }
        
        // returns the Content-Disposition header and the content type of the url
        private String[] fetchFileInfo(String url) {
            // Both entries stay null on any failure, because every exception is swallowed below.
            String[] info = new String[]{null, null};
            HttpURLConnection urlConnection = null;
            try{
                URL remoteUrl = new URL(url);
                urlConnection = (HttpURLConnection) remoteUrl.openConnection();
                // One-second timeouts for both connecting and reading keep the save from waiting
                // long for a name.
                urlConnection.setConnectTimeout(1000);
                urlConnection.setReadTimeout(1000);
                urlConnection.connect();
                
                info[0] = urlConnection.getHeaderField("Content-Disposition");
                info[1] = urlConnection.getContentType();
            }catch (Exception e){
            }finally{
                // The connection is always released, whether the headers were read or not.
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
            }
            return info;
        }
    }
    
    private void showProgress() {
        // runOnUiThread runs the runnable at once when already on the UI thread, as in
        // onPreExecute; otherwise it posts the runnable there.
        runOnUiThread(new ShowLoadingRunnable(this));
    }
    
    private void hideProgress() {
        runOnUiThread(new HideLoadingRunnable(this));
    }

    /**
     * The extra keys must match the ones read in applyTheme and onNewIntent.
     */
    public static Intent createIntent(Context context, ONews onews, String imageUrl){
        Intent intent = new Intent(context, ActivityPhotoViews.class);
        intent.putExtra("ONews", onews);
        intent.putExtra("SelectedImageUrl", imageUrl);
        return intent;
    }
}
