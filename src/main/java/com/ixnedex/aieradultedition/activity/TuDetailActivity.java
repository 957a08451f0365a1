/*
 * Shows a horizontal RecyclerView whose items TuDetailAdapter builds from an integer list extra,
 * scrolled to a chosen position. It also has a close button that plays a click sound and then
 * finishes; onDestroy releases that sound player.
 */
package com.ixnedex.aieradultedition.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixnedex.aieradultedition.R;
import com.ixnedex.aieradultedition.base.BaseActivity;

import java.util.List;

public class TuDetailActivity extends BaseActivity implements View.OnClickListener {


    RecyclerView recyclerView;
    ImageView back;

    MediaPlayer btnM;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayput() {
        return R.layout.activity_tu_detail;
    }

    @Override
    protected String getName() {
        return this.getClass().getName();
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.tu_recycler_view);
        back = findViewById(R.id.guanbi);
    }

    @Override
    protected void initdata() {
        // The list comes from the "list" extra and the start index from "item", which defaults to
        // 0 when absent.
        Intent intent = getIntent();
        List<Integer> list = intent.getIntegerArrayListExtra("list");
        int item = intent.getIntExtra("item", 0);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        TuDetailAdapter adapter = new TuDetailAdapter(list, this);
        recyclerView.setAdapter(adapter);
        // Offset 0 puts the chosen item at the start edge, so item 3 shows the fourth entry first;
        // setStackFromEnd is applied after this scroll request.
        layoutManager.scrollToPositionWithOffset(item, 0);
        layoutManager.setStackFromEnd(true);
        btnM = MediaPlayer.create(TuDetailActivity.this, R.raw.click_12);
        // STREAM_MUSIC makes the click follow the media volume.
        btnM.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void doSomeWork() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guanbi:
                btnM.start();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleasePlayer();
    }

    /**
     * Nulling btnM makes a repeated call do nothing; unlike the other screens, the player is not
     * reset before release.
     */
    private void ReleasePlayer() {
        if (btnM != null) {
            btnM.stop();
            btnM.release();
            btnM = null;
        }
    }
}
