/*
 * Ties a countdown to one row of a list adapter. Each tick rewrites that row map's "howLong" entry
 * with the remaining milliseconds and redraws the list, and onFinish writes 0 there. isRunning
 * gates the ticks. runAllMc starts only the timers that are not already running, and removeAllMc
 * cancels every timer. Rows must be Map<String, Object> entries whose "howLong" string has at
 * least four comma-separated fields.
 */
package com.elvalia.firstbiggroup.widget;

import android.widget.BaseAdapter;

import com.elvalia.nodelaycountdowntimer.NoDelayCountDownTimer;

import java.util.List;
import java.util.Map;

public class MyAdapterCountDownTimer extends NoDelayCountDownTimer {
		public BaseAdapter mSimpleAdapter;
		public int viewPosition;
		public boolean isRunning;
		/**
		 * These three are written back into "howLong" unchanged and stay 0 unless callers set
		 * them.
		 */
		public long starttime = 0;
		public long endtime =  0;
		public long nowtime =  0;
		public MyAdapterCountDownTimer(long millisInFuture,
				long countDownInterval,BaseAdapter mSimpleAdapter,int viewPosition) {
			super(millisInFuture, countDownInterval);
			this.mSimpleAdapter=mSimpleAdapter;
			this.viewPosition=viewPosition;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onTick(long millisUntilFinished) {
			// A tick arriving after isRunning was cleared writes 0 through onFinish.
			if(!isRunning){
				onFinish();
			}else{
				Map<String, Object> item = (Map<String, Object>)mSimpleAdapter.getItem(viewPosition);
				// "howLong" holds "start,end,now,remaining"
				String timeStr =(String) item.get("howLong") ;
				String[] times = timeStr.split(",");
				// Only the fourth field is read; a stored 0 marks the row as already ended.
				long howLong =  Long.parseLong(times[3]);
				
				
				if(howLong==0){
					onFinish();
				}else{
					// With the three fields left at 0 and 5000 ms remaining, the row stores
					// "0,0,0,5000".
					item.put("howLong", starttime+","+endtime+","+nowtime+","+millisUntilFinished);
					mSimpleAdapter.notifyDataSetChanged();
				}
			}
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onFinish() {
			Map<String, Object> item = (Map<String, Object>)mSimpleAdapter.getItem(viewPosition);
			item.put("howLong", starttime+","+endtime+","+nowtime+","+0L);
			mSimpleAdapter.notifyDataSetChanged();
			isRunning=false;
		}
	
		public static void runAllMc(List<MyAdapterCountDownTimer> allMc){
			for (MyAdapterCountDownTimer mc : allMc) {
				// Timers that are already running are skipped, so calling this again does not
				// restart them.
				if(!mc.isRunning){
					mc.start();
					mc.isRunning=true;
				}
			}
		}
		public static void removeAllMc(List<MyAdapterCountDownTimer> allMc){
			for (MyAdapterCountDownTimer mc : allMc) {
				mc.isRunning=false;
				mc.cancel();
				
			}
		}
	    
	}
