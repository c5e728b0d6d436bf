/* Stand-in for a webcam: JMF turns a vfw://n locator (a Video for Windows capture device,
 * held only in JMF's Windows pack) into this class. No camera is here, so it is a push
 * source of one raw RGB video stream that, while started, pushes generated frames at a
 * steady rate: bands that move from frame to frame, so that a live feed can be told from
 * a still one. It holds only what JMF's player calls on it. */
package com.sun.media.protocol.vfw;

import java.awt.Dimension;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Time;
import javax.media.format.RGBFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class DataSource extends PushBufferDataSource implements PushBufferStream, Runnable {
	static final int WIDTH = 320;
	static final int HEIGHT = 240;
	static final float FRAME_RATE = 15f;
	private final RGBFormat format = new RGBFormat( new Dimension( WIDTH, HEIGHT), WIDTH * HEIGHT,
		Format.intArray, FRAME_RATE, 32, 0xFF0000, 0xFF00, 0xFF);
	private BufferTransferHandler transferHandler;
	private volatile Thread pusher;
	private long frameNumber;

	public String getContentType() {
		return ContentDescriptor.RAW;
	}

	public void connect() throws IOException {
	}

	public void disconnect() {
		stop();
	}

	public synchronized void start() throws IOException {
		if( pusher == null) {
			pusher = new Thread( this, "vfw stand-in " + getLocator());
			pusher.setDaemon( true);
			pusher.start();
		}
	}

	public synchronized void stop() {
		pusher = null;
	}

	public void run() {
		while( pusher == Thread.currentThread()) {
			BufferTransferHandler handler = transferHandler;
			if( handler != null)
				handler.transferData( this);
			try {
				Thread.sleep( (long) (1000 / FRAME_RATE));
			}
			catch( InterruptedException e) {
				return;
			}
		}
	}

	public PushBufferStream[] getStreams() {
		return new PushBufferStream[] { this };
	}

	public Format getFormat() {
		return format;
	}

	public void setTransferHandler( BufferTransferHandler transferHandler) {
		this.transferHandler = transferHandler;
	}

	/** Fills the buffer with the next frame: diagonal bands that shift by four pixels a frame. */
	public void read( Buffer buffer) throws IOException {
		int[] data = buffer.getData() instanceof int[] && ((int[]) buffer.getData()).length >= WIDTH * HEIGHT
			? (int[]) buffer.getData() : new int[ WIDTH * HEIGHT];
		int shift = (int) (frameNumber * 4);
		for( int y = 0; y < HEIGHT; y++)
			for( int x = 0; x < WIDTH; x++)
				data[ y * WIDTH + x] = ((x + y + shift) / 40) % 2 == 0 ? 0x2060C0 : 0xE0E0E0;
		buffer.setData( data);
		buffer.setOffset( 0);
		buffer.setLength( WIDTH * HEIGHT);
		buffer.setFormat( format);
		buffer.setSequenceNumber( frameNumber++);
		buffer.setTimeStamp( System.nanoTime());
		buffer.setFlags( Buffer.FLAG_KEY_FRAME | Buffer.FLAG_SYSTEM_TIME | Buffer.FLAG_LIVE_DATA);
	}

	public ContentDescriptor getContentDescriptor() {
		return new ContentDescriptor( ContentDescriptor.RAW);
	}

	public long getContentLength() {
		return LENGTH_UNKNOWN;
	}

	public boolean endOfStream() {
		return false;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Object getControl( String controlType) {
		return null;
	}

	public Time getDuration() {
		return DURATION_UNBOUNDED;
	}
}
