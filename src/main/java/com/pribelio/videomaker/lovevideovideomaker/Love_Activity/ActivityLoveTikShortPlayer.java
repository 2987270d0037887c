/*
 * Plays a list of videos passed in the Intent, starting at the given index and moving on at each
 * completion until the last one. Whenever an item plays, its like state is worked out again from
 * the favourites stored as JSON under "MyFave" in the "Like" preferences, matching video addresses
 * without regard to case. The like control edits that list and writes it back whole, and showLike
 * keeps the control's selected state and text in step. open() starts the screen on a single item.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the item at "position" of "itemsList" and then the following ones, one after the other.
 * The like control adds the item to, or removes it from, the favourites the feeds read.
 */
public class ActivityLoveTikShortPlayer extends AppCompatActivity {
    VideoView videoView;
    TextView tvTitle;
    TextView tvUser;
    TextView ivLike;
    ArrayList<Videoitem> itemsList;
    /**
     * Index into itemsList of the playing item; only the completion listener moves it forward.
     */
    int position;

    /**
     * Opens the player on a one-item list.
     */
    public static void open(Activity activity, Videoitem item) {
        ArrayList<Videoitem> list = new ArrayList<>();
        list.add(item);
        activity.startActivity(new Intent(activity, ActivityLoveTikShortPlayer.class)
                .putExtra("position", 0)
                .putExtra("itemsList", list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_tik_short_player);

        itemsList = (ArrayList<Videoitem>) getIntent().getSerializableExtra("itemsList");
        // Both values come from the two extra keys that open() sets; position falls back to 0.
        position = getIntent().getIntExtra("position", 0);

        videoView = findViewById(R.id.videoView);
        tvTitle = findViewById(R.id.tvTitle);
        tvUser = findViewById(R.id.tvUser);
        ivLike = findViewById(R.id.ivLike);

        // At the end of a video the next one plays; the last one stays on screen.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With 3 items and position 2 the test fails, so nothing more plays.
                if (position < itemsList.size() - 1) {
                    position++;
                    play();
                }
            }
        });

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });

        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        play();
    }

    private void play() {
        Videoitem item = itemsList.get(position);
        tvTitle.setText(item.getTitle());
        tvUser.setText(item.getUser());

        // Starts from the item's own flag and becomes true if any stored favourite has the same
        // video address; this loop never clears a like.
        boolean liked = item.isLike();
        for (Videoitem fave : getFavourites()) {
            if (fave.getVideo().equalsIgnoreCase(item.getVideo())) {
                liked = true;
            }
        }
        // Written back so that toggleLike, which branches on isLike, acts on the state now shown.
        item.setLike(liked);
        showLike(liked);

        videoView.setVideoPath(item.getVideo());
        videoView.start();
    }

    /**
     * Liking appends the item to the stored favourites; unliking removes every favourite with the
     * same video address, ignoring case.
     */
    private void toggleLike() {
        Videoitem item = itemsList.get(position);
        ArrayList<Videoitem> faves = getFavourites();
        // The flag here is the one play() set from the stored list.
        if (item.isLike()) {
            item.setLike(false);
            // Walking backwards keeps the indexes still to be visited valid during removal, and
            // every duplicate entry is removed.
            for (int i = faves.size() - 1; i >= 0; i--) {
                if (faves.get(i).getVideo().equalsIgnoreCase(item.getVideo())) {
                    faves.remove(i);
                }
            }
        } else {
            item.setLike(true);
            // Appended without a duplicate check, with all of the item's fields.
            faves.add(item);
        }
        // apply() updates the in-memory preferences at once, so the next getFavourites call sees
        // the change.
        getSharedPreferences("Like", MODE_PRIVATE).edit()
                .putString("MyFave", new Gson().toJson(faves)).apply();
        showLike(item.isLike());
    }

    private ArrayList<Videoitem> getFavourites() {
        SharedPreferences myPrefs = getSharedPreferences("Like", MODE_PRIVATE);
        Type type = new TypeToken<List<Videoitem>>() {
        }.getType();
        // When nothing has been stored yet the parse gives null, and an empty list is returned
        // instead.
        ArrayList<Videoitem> faves = new Gson().fromJson(myPrefs.getString("MyFave", ""), type);
        if (faves == null) {
            faves = new ArrayList<>();
        }
        return faves;
    }

    private void showLike(boolean liked) {
        // The selected state drives the control's drawable state; the text switches between the
        // like and liked strings.
        ivLike.setSelected(liked);
        ivLike.setText(liked ? R.string.liked : R.string.like);
    }
}
