/*
 * Shows search results for an ACTION_SEARCH intent in a list with a banner ad. handleIntent reads
 * the query, and sfetch_db collects matching rows from seven fixed tables in the "funtube"
 * database into vid/title/date/description. The list adapter and the click handler read those
 * arrays by the same index. onCreate runs make_db first so every queried table exists, and
 * onNewIntent repeats the lookup when a new query arrives.
 */
package com.fenrovex.funtube;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;

public class search extends AppCompatActivity {
    /**
     * Final results, holding only the rows sfetch_db kept; the click handler indexes them by list
     * position.
     */
    String vid[];
    String title[];
    String date[];
    String description[];
    /**
     * Sized to the total match count, including skipped rows, so the slots at the end may stay
     * null.
     */
    String tempvid[];
    String temptitle[];
    String tempdate[];
    String tempdescription[];

    private AdView mAdView;
    /**
     * Built during field initialization, with this activity passed in.
     */
    Check_internet_connection checkingconnection_obj=new Check_internet_connection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, getString(R.string.app_id));
        setContentView(R.layout.activity_search);
        // Must run before handleIntent, whose sfetch_db queries the tables this creates.
        make_db();
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Each statement is "if not exists", so existing rows stay. The columns are those of favs.
     */
    public void make_db(){
        // The same "funtube" database that sfetch_db reads.
        SQLiteDatabase myDB=openOrCreateDatabase("funtube",MODE_PRIVATE,null);
        myDB.execSQL("create table if not exists r4ways(title varchar,link varchar,date varchar,description varchar)");
        myDB.execSQL("create table if not exists bfast(title varchar,link varchar,date varchar,description varchar)");
        myDB.execSQL("create table if not exists appetizers(title varchar,link varchar,date varchar,description varchar)");
        myDB.execSQL("create table if not exists tjunior(title varchar,link varchar,date varchar,description varchar)");
        myDB.execSQL("create table if not exists dinner(title varchar,link varchar,date varchar,description varchar)");
        myDB.execSQL("create table if not exists hhour(title varchar,link varchar,date varchar,description varchar)");
        myDB.execSQL("create table if not exists diserts(title varchar,link varchar,date varchar,description varchar)");
        myDB.close();
    }

    /**
     * Runs one description LIKE query per table and walks each cursor from last to first, so
     * within a table later datetime(date) values come first; tables are appended in the fixed
     * order r4ways through diserts.
     */
    public void sfetch_db(String keyword){
        SQLiteDatabase myDB=openOrCreateDatabase("funtube",MODE_PRIVATE,null);
        // the keyword is bound as an argument instead of being pasted into the SQL
        String args[]=new String[]{"%"+keyword+"%"};
        // The same bound pattern is reused for all seven queries.
        Cursor c1=myDB.rawQuery("select * from r4ways where description like ? order  by datetime(date) ASC",args);
        Cursor c2=myDB.rawQuery("select * from bfast where description like ? order  by datetime(date) ASC",args);
        Cursor c3=myDB.rawQuery("select * from appetizers where description like ? order  by datetime(date) ASC",args);
        Cursor c4=myDB.rawQuery("select * from tjunior where description like ? order  by datetime(date) ASC",args);
        Cursor c5=myDB.rawQuery("select * from dinner where description like ? order  by datetime(date) ASC",args);
        Cursor c6=myDB.rawQuery("select * from hhour where description like ? order  by datetime(date) ASC",args);
        Cursor c7=myDB.rawQuery("select * from diserts where description like ? order  by datetime(date) ASC",args);
        // total counts every match, including rows later skipped, so the temp arrays may be longer
        // than needed.
        int total=c1.getCount()+c2.getCount()+c3.getCount()+c4.getCount()+c5.getCount()+c6.getCount()+c7.getCount();
        tempvid=new String[total];
        temptitle=new String[total];
        tempdate=new String[total];
        tempdescription=new String[total];
        int count=0;
        int skipped=0;
        if(c1.moveToLast()){
            do{
                // Rows whose title is the literal text "null" are counted as skipped and take no
                // slot.
                if(!c1.getString(c1.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c1.getString(c1.getColumnIndex("link"));
                    temptitle[count]=c1.getString(c1.getColumnIndex("title"));
                    tempdate[count]=c1.getString(c1.getColumnIndex("date"));
                    tempdescription[count]=c1.getString(c1.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c1.moveToPrevious());
        }

        if(c2.moveToLast()){
            do{
                if(!c2.getString(c2.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c2.getString(c2.getColumnIndex("link"));
                    temptitle[count]=c2.getString(c2.getColumnIndex("title"));
                    tempdate[count]=c2.getString(c2.getColumnIndex("date"));
                    tempdescription[count]=c2.getString(c2.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c2.moveToPrevious());
        }

        if(c3.moveToLast()){
            do{
                if(!c3.getString(c3.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c3.getString(c3.getColumnIndex("link"));
                    temptitle[count]=c3.getString(c3.getColumnIndex("title"));
                    tempdate[count]=c3.getString(c3.getColumnIndex("date"));
                    tempdescription[count]=c3.getString(c3.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c3.moveToPrevious());
        }
        if(c4.moveToLast()){
            do{
                if(!c4.getString(c4.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c4.getString(c4.getColumnIndex("link"));
                    temptitle[count]=c4.getString(c4.getColumnIndex("title"));
                    tempdate[count]=c4.getString(c4.getColumnIndex("date"));
                    tempdescription[count]=c4.getString(c4.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c4.moveToPrevious());
        }
        if(c5.moveToLast()){
            do{
                if(!c5.getString(c5.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c5.getString(c5.getColumnIndex("link"));
                    temptitle[count]=c5.getString(c5.getColumnIndex("title"));
                    tempdate[count]=c5.getString(c5.getColumnIndex("date"));
                    tempdescription[count]=c5.getString(c5.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c5.moveToPrevious());
        }
        if(c6.moveToLast()){
            do{
                if(!c6.getString(c6.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c6.getString(c6.getColumnIndex("link"));
                    temptitle[count]=c6.getString(c6.getColumnIndex("title"));
                    tempdate[count]=c6.getString(c6.getColumnIndex("date"));
                    tempdescription[count]=c6.getString(c6.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c6.moveToPrevious());
        }
        if(c7.moveToLast()){
            do{
                if(!c7.getString(c7.getColumnIndex("title")).equals("null")){
                    tempvid[count]=c7.getString(c7.getColumnIndex("link"));
                    temptitle[count]=c7.getString(c7.getColumnIndex("title"));
                    tempdate[count]=c7.getString(c7.getColumnIndex("date"));
                    tempdescription[count]=c7.getString(c7.getColumnIndex("description"));
                    count++;
                }
                else{
                    skipped++;
                }
            }while (c7.moveToPrevious());
        }

        // For example, 10 matches with 2 skipped give count 8, and the copies take the first 8
        // filled slots.
        count=total-skipped;
        vid=new String[count];
        title=new String[count];
        date=new String[count];
        description=new String[count];
        vid= Arrays.copyOfRange(tempvid,0,vid.length);
        title=Arrays.copyOfRange(temptitle,0,vid.length);
        date=Arrays.copyOfRange(tempdate,0,vid.length);
        description=Arrays.copyOfRange(tempdescription,0,vid.length);
        // The cursors are closed only after all seven have been read.
        for(Cursor c:new Cursor[]{c1,c2,c3,c4,c5,c6,c7}) c.close();
        myDB.close();
    }

    /**
     * Does nothing unless the action is ACTION_SEARCH; then it searches, loads the banner ad and
     * shows the results.
     */
    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            sfetch_db(query);

            // The ad is requested only for search intents.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            ListView rv = findViewById(R.id.listview);


            rv.setAdapter(new Main_activity_adapter(this, vid,title,false,description));

            rv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Playback starts only when a network is available; otherwise a short toast
                    // asks the user to try again.
                    if(checkingconnection_obj.isNetworkAvailable()) {
                        Intent playingvid_intent=new Intent(search.this,PlayingVideo.class);
                        // Index i picks the same entry from all four arrays.
                        playingvid_intent.putExtra("vid",vid[i]);
                        playingvid_intent.putExtra("title",title[i]);
                        playingvid_intent.putExtra("description",description[i]);
                        playingvid_intent.putExtra("date",date[i]);
                        startActivity(playingvid_intent);

                    }
                    else{
                        Toast.makeText(search.this, "Check your internet connection & try again", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    }
}
