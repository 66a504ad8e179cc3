/*
 * Replacement for com.leff.midi's MidiProcessor, written for this project: plays a MidiFile in
 * real time on its own thread, handing each event of all tracks (merged in tick order) to the
 * listeners registered for its class. Times come from the file's resolution and its Tempo events
 * (120 BPM before the first one).
 */
package com.leff.midi.util;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.meta.Tempo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MidiProcessor {
	private static final int DEFAULT_MPQN = 500000;

	/** All events in playing order, with their times; fixed when the processor is made. */
	private final List<MidiEvent> events = new ArrayList<MidiEvent>();
	private final long[] eventMs;

	private final Map<MidiEventListener, List<Class<? extends MidiEvent>>> listeners =
			new LinkedHashMap<MidiEventListener, List<Class<? extends MidiEvent>>>();

	private final Object lock = new Object();
	/** The playing thread, null when not running; a thread stops as soon as it is replaced. */
	private volatile Thread thread;
	/** Index of the next event to play. */
	private int position;
	/** Playback time reached when last stopped, where start() resumes. */
	private long positionMs;
	/** Wall clock time (ms) of file time 0 for the current run. */
	private long startWallMs;
	/** The listeners of the current run, fixed when it starts. */
	private Map<MidiEventListener, List<Class<? extends MidiEvent>>> runListeners;

	public MidiProcessor(MidiFile file) {
		for(MidiTrack track : file.getTracks()){
			events.addAll(track.getEvents());
		}
		// A stable sort, so equal ticks keep track order and then insertion order.
		Collections.sort(events, new Comparator<MidiEvent>() {
			@Override
			public int compare(MidiEvent a, MidiEvent b) {
				return Long.compare(a.getTick(), b.getTick());
			}
		});

		// Walk the events with the tempo in force, turning ticks into microseconds.
		int resolution = file.getResolution();
		eventMs = new long[events.size()];
		long segmentTick = 0;
		long segmentMicros = 0;
		long mpqn = DEFAULT_MPQN;
		for(int i = 0; i < events.size(); i++){
			MidiEvent event = events.get(i);
			long micros = segmentMicros + (event.getTick() - segmentTick) * mpqn / resolution;
			eventMs[i] = micros / 1000;
			if(event instanceof Tempo){
				segmentTick = event.getTick();
				segmentMicros = micros;
				mpqn = ((Tempo) event).getMpqn();
			}
		}
	}

	/**
	 * The listener gets the events that are instances of eventClass; a listener registered for
	 * several classes still gets each event once.
	 */
	public void registerEventListener(MidiEventListener listener, Class<? extends MidiEvent> eventClass) {
		synchronized(lock){
			List<Class<? extends MidiEvent>> classes = listeners.get(listener);
			if(classes == null){
				classes = new ArrayList<Class<? extends MidiEvent>>();
				listeners.put(listener, classes);
			}
			classes.add(eventClass);
		}
	}

	public boolean isRunning() {
		return thread != null;
	}

	/**
	 * Plays from the current position on a new thread; does nothing when already running.
	 */
	public void start() {
		synchronized(lock){
			if(thread != null){
				return;
			}
			final boolean fromBeginning = position == 0 && positionMs == 0;
			final Map<MidiEventListener, List<Class<? extends MidiEvent>>> snapshot =
					new LinkedHashMap<MidiEventListener, List<Class<? extends MidiEvent>>>();
			for(Map.Entry<MidiEventListener, List<Class<? extends MidiEvent>>> entry : listeners.entrySet()){
				snapshot.put(entry.getKey(), new ArrayList<Class<? extends MidiEvent>>(entry.getValue()));
			}
			runListeners = snapshot;
			startWallMs = now() - positionMs;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					play(fromBeginning, snapshot);
				}
			}, "MidiProcessor");
			thread = t;
			t.start();
		}
	}

	/**
	 * Halts playback, keeping the position for the next start(), and reports onStop(false);
	 * does nothing when not running. Unless called from a listener, no event arrives after it
	 * returns.
	 */
	public void stop() {
		Thread t;
		Map<MidiEventListener, List<Class<? extends MidiEvent>>> snapshot;
		synchronized(lock){
			t = thread;
			if(t == null){
				return;
			}
			thread = null;
			positionMs = Math.max(0, now() - startWallMs);
			snapshot = runListeners;
		}
		t.interrupt();
		if(t != Thread.currentThread()){
			boolean interrupted = false;
			while(t.isAlive()){
				try {
					t.join();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			if(interrupted){
				Thread.currentThread().interrupt();
			}
		}
		for(MidiEventListener listener : snapshot.keySet()){
			listener.onStop(false);
		}
	}

	/**
	 * Goes back to the beginning of the file, stopping first if running.
	 */
	public void reset() {
		stop();
		synchronized(lock){
			position = 0;
			positionMs = 0;
		}
	}

	private void play(boolean fromBeginning, Map<MidiEventListener, List<Class<? extends MidiEvent>>> snapshot) {
		Thread self = Thread.currentThread();
		for(MidiEventListener listener : snapshot.keySet()){
			listener.onStart(fromBeginning);
		}
		while(true){
			MidiEvent event;
			long ms;
			long wait;
			synchronized(lock){
				if(thread != self){
					// Stopped: stop() reports onStop(false).
					return;
				}
				if(position >= events.size()){
					thread = null;
					positionMs = eventMs.length == 0 ? 0 : eventMs[eventMs.length - 1];
					break;
				}
				event = events.get(position);
				ms = eventMs[position];
				wait = startWallMs + ms - now();
				if(wait <= 0){
					position++;
				}
			}
			if(wait > 0){
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					// The loop checks whether this thread was stopped.
				}
				continue;
			}
			for(Map.Entry<MidiEventListener, List<Class<? extends MidiEvent>>> entry : snapshot.entrySet()){
				for(Class<? extends MidiEvent> eventClass : entry.getValue()){
					if(eventClass.isInstance(event)){
						entry.getKey().onEvent(event, ms);
						break;
					}
				}
			}
		}
		for(MidiEventListener listener : snapshot.keySet()){
			listener.onStop(true);
		}
	}

	private static long now() {
		return System.nanoTime() / 1000000L;
	}
}
