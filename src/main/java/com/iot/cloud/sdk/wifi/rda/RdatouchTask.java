/*
 * Each executeForResults call is one RDA touch run. The constructor packs the credentials into a
 * body, and a Generator turns that body into ready-made payloads whose lengths carry the data.
 * executeForResults opens the sockets, starts a sender thread that replays those payloads until
 * the deadline or an interrupt, and collects answers on the calling thread. interrupt sets the
 * shared flag and closes both sockets, which ends both threads. The returned list always has at
 * least one entry.
 */
package com.iot.cloud.sdk.wifi.rda;

import android.content.Context;

import com.iot.cloud.sdk.wifi.WifiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the Wi-Fi credentials as UDP packet lengths to port 1069 (broadcast, or WifiConfig.lanHost
 * when set) and collects the devices that answer on port 1070 with [u8 length][6 bytes bssid][4
 * bytes ip]. Each round is the generator's guide packets (lengths 600..597), then its data packets:
 * for each byte of [ssid length][password length][ssid][password][bssid][phone ip, if sent] an index
 * packet (700 + index) and a value packet (40 + byte). Rounds repeat until enough devices answered,
 * the run is interrupted, or WifiConfig.RDASmartLinkTime has passed.
 */
public class RdatouchTask implements IRdatouchTask {
	private static final int TARGET_PORT = 1069;
	private static final int LISTEN_PORT = 1070;
	private static final long PACKET_INTERVAL = 8L;

	private final IRdatouchGenerator generator;
	private volatile boolean interrupted;
	private volatile DatagramSocket sendSocket;
	private volatile DatagramSocket listenSocket;
	private IRdatouchListener listener;

	public RdatouchTask(String ssid, String pwd, String bssid, boolean isSendIp, Context context) {
		byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
		byte[] pwdBytes = pwd.getBytes(StandardCharsets.UTF_8);
		// A missing or malformed bssid adds no bytes.
		byte[] bssidBytes = bssid != null && bssid.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")
				? RdaNetUtil.parseBssid2bytes(bssid) : new byte[0];
		byte[] ipBytes = new byte[0];
		if (isSendIp) {
			// The phone's own address is appended only when requested and known; context is used
			// for nothing else.
			InetAddress local = RdaNetUtil.getLocalInetAddress(context);
			if (local != null) {
				ipBytes = local.getAddress();
			}
		}
		// Example: ssid "home", password "12345678", a valid bssid and a 4-byte address give 2 + 4
		// + 8 + 6 + 4 = 24 bytes. Unlike EspTouch, the body has no checksum byte.
		byte[] body = new byte[2 + ssidBytes.length + pwdBytes.length + bssidBytes.length + ipBytes.length];
		body[0] = (byte) ssidBytes.length;
		body[1] = (byte) pwdBytes.length;
		int n = 2;
		for (byte[] part : new byte[][]{ssidBytes, pwdBytes, bssidBytes, ipBytes}) {
			System.arraycopy(part, 0, body, n, part.length);
			n += part.length;
		}
		generator = new Generator(body);
	}

	/**
	 * The payload contents stay zero; only each array's length matters. The arrays are built once
	 * and replayed every round.
	 */
	private static class Generator implements IRdatouchGenerator {
		private final byte[][] guide;
		private final byte[][] data;

		Generator(byte[] body) {
			guide = new byte[4][];
			for (int i = 0; i < 4; i++) {
				guide[i] = new byte[600 - i];
			}
			data = new byte[body.length * 2][];
			for (int i = 0; i < body.length; i++) {
				// For the 24-byte example, index lengths run 700..723, interleaved with 40 + each
				// byte, giving 48 data packets.
				data[2 * i] = new byte[700 + i];
				data[2 * i + 1] = new byte[40 + (body[i] & 0xFF)];
			}
		}

		@Override
		public byte[][] getGCBytes2() {
			return guide;
		}

		@Override
		public byte[][] getDCBytes2() {
			return data;
		}
	}

	@Override
	public IRdatouchResult executeForResult() {
		return executeForResults(1).get(0);
	}

	@Override
	public List<IRdatouchResult> executeForResults(int expectCount) {
		// A zero or negative count becomes 1.
		final int expected = expectCount <= 0 ? 1 : expectCount;
		final List<IRdatouchResult> results = new ArrayList<>();
		final long deadline = System.currentTimeMillis() + WifiConfig.RDASmartLinkTime;
		try {
			listenSocket = new DatagramSocket(LISTEN_PORT);
			// The 500 ms receive timeout lets the loop recheck its stop conditions while nothing
			// arrives.
			listenSocket.setSoTimeout(500);
			sendSocket = new DatagramSocket();
			sendSocket.setBroadcast(true);
		} catch (Exception e) {
			e.printStackTrace();
			closeSockets();
			// If the sockets cannot be opened, for example because port 1070 is already bound, one
			// failed result returns and nothing is sent.
			results.add(new RdatouchResult(false, interrupted, null, null));
			return results;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(deadline);
			}
		}, "rdatouch-send").start();
		byte[] buf = new byte[64];
		while (!interrupted && System.currentTimeMillis() < deadline && results.size() < expected) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				listenSocket.receive(packet);
				// An answer shorter than 11 bytes cannot hold the length, the bssid and the
				// address, so it is skipped.
				if (packet.getLength() < 11) {
					continue;
				}
				StringBuilder mac = new StringBuilder();
				for (int i = 1; i <= 6; i++) {
					mac.append(String.format("%02x", buf[i] & 0xFF));
				}
				// Repeat answers from a bssid already in the list are dropped, so each device
				// counts once toward expected.
				boolean known = false;
				for (IRdatouchResult r : results) {
					known |= mac.toString().equals(r.getBssid());
				}
				if (known) {
					continue;
				}
				// Bytes 7..10 hold the device's address.
				RdatouchResult result = new RdatouchResult(true, false, mac.toString(), RdaNetUtil.parseInetAddr(buf, 7, 4));
				results.add(result);
				IRdatouchListener l = listener;
				if (l != null) {
					l.onRdatouchResultAdded(result);
				}
			} catch (SocketTimeoutException e) {
				// check the stop conditions again
			} catch (Exception e) {
				// After interrupt, the closed socket makes receive throw; that ends the loop
				// without printing.
				if (!interrupted) {
					e.printStackTrace();
				}
				break;
			}
		}
		closeSockets();
		if (results.isEmpty()) {
			results.add(new RdatouchResult(false, interrupted, null, null));
		}
		return results;
	}

	private void send(long deadline) {
		try {
			InetAddress target = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255");
			while (!interrupted && System.currentTimeMillis() < deadline) {
				// 50 guide passes of 4 packets at 8 ms each take about 1.6 s before each data
				// pass.
				for (int round = 0; round < 50 && !interrupted; round++) {
					sendAll(generator.getGCBytes2(), target);
				}
				sendAll(generator.getDCBytes2(), target);
			}
		} catch (Exception e) {
			// A closed socket means the run has already ended, so the exception is expected.
			if (!sendSocket.isClosed()) {
				e.printStackTrace();
			}
		}
	}

	private void sendAll(byte[][] packets, InetAddress target) throws Exception {
		for (byte[] p : packets) {
			// Checked before each packet, so an interrupt stops a pass partway through.
			if (interrupted) {
				return;
			}
			sendSocket.send(new DatagramPacket(p, p.length, target, TARGET_PORT));
			Thread.sleep(PACKET_INTERVAL);
		}
	}

	private void closeSockets() {
		if (sendSocket != null) {
			sendSocket.close();
		}
		if (listenSocket != null) {
			listenSocket.close();
		}
	}

	@Override
	public void setRdatouchListener(IRdatouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isCancelled() {
		return interrupted;
	}

	@Override
	public void interrupt() {
		interrupted = true;
		closeSockets();
	}

	private static class RdatouchResult implements IRdatouchResult {
		private final boolean suc;
		private final boolean cancelled;
		private final String bssid;
		private final InetAddress inetAddress;

		RdatouchResult(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
			this.suc = suc;
			this.cancelled = cancelled;
			this.bssid = bssid;
			this.inetAddress = inetAddress;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public boolean isSuc() {
			return suc;
		}

		@Override
		public String getBssid() {
			return bssid;
		}

		@Override
		public InetAddress getInetAddress() {
			return inetAddress;
		}
	}
}
