/*
 * Drives a countdown label and button from a "start,end" millisecond string. Each tick derives the
 * current moment as end minus the time remaining. It then shows the time until start, the time
 * until end, or the ended text. onFinish sets the ended text and the follow_disable background on
 * the button and clears isRunning, and it also runs when a tick arrives with isRunning false.
 */
package com.elvalia.firstbiggroup.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.elvalia.firstbiggroup.R;
import com.elvalia.nodelaycountdowntimer.NoDelayCountDownTimer;

public class MyCountDownTimer extends NoDelayCountDownTimer {
	private TextView tv;
	private Button btn;
 	private String time;
	public boolean isRunning;
	private Context context;
	public MyCountDownTimer(long millisInFuture, long countDownInterval,Context context,TextView tv,Button btn,String time) {
		super(millisInFuture, countDownInterval);
		this.context=context;
		this.tv=tv;
		this.btn=btn;
		this.time=time;
		
	}
	@Override
	public void onTick(long millisUntilFinished) {
		if(!isRunning){
			onFinish();
		}else{
			String[] times = time.split(",");
			long starttime = Long.parseLong(times[0]);
			long endtime = Long.parseLong(times[1]);
			// With end 10000 and 3000 ms remaining, now is 7000; a start of 8000 is still ahead,
			// so 1000 ms until begin is shown.
			long nowtime = endtime - millisUntilFinished;
			String temp=context.getString(R.string.follow_team_end);
			
			if(millisUntilFinished>0){
				if(nowtime < starttime){
					temp = NoDelayCountDownTimer.formatDuring(starttime-nowtime);
					// When formatDuring returns empty text, the plain begin message is shown
					// instead of a duration.
					if(TextUtils.isEmpty(temp)){
						temp=context.getString(R.string.group_begin);
					}else{
						temp=context.getString(R.string.group_the_begin_time_until,temp);
					}
				}else if(starttime<=nowtime && nowtime<=endtime){
					// Inside the window the label counts down the remaining time to end.
					temp = NoDelayCountDownTimer.formatDuring(millisUntilFinished);
					temp=context.getString(R.string.group_the_last_time_until,temp);
				}
				else if(endtime<nowtime){
					onFinish();
					return;
				}
				
				tv.setText(temp);
			}else{
				// Zero or negative remaining time goes straight to the ended state.
				onFinish();
			}
			
			
			
		}
			
		
	}
	@Override
	public void onFinish() {
		tv.setText(context.getString(R.string.follow_team_end));
		btn.setBackgroundResource(R.drawable.follow_disable);
		btn.setText(context.getResources().getString(R.string.follow_team_end));
		isRunning=false;
		
	}

	
	

}
