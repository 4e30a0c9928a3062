/*
 * Each executeForResults call is one EspTouch run. It opens a listen socket and a send socket,
 * starts a sender thread that loops until the deadline or an interrupt, and receives answers on
 * the calling thread. interrupt sets the shared volatile flag and closes both sockets, which ends
 * the blocking calls in both threads. The result list is never empty: with no answers it holds one
 * failed result.
 */
package com.iot.cloud.sdk.wifi.esp;

import com.iot.cloud.sdk.wifi.WifiConfig;
import com.iot.cloud.sdk.wifi.rda.RdaNetUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the Wi-Fi credentials as UDP packet lengths to port 7001 (broadcast, or WifiConfig.lanHost
 * when set) and collects the devices that answer on port 18266 with [u8 length][6 bytes bssid][4
 * bytes ip]. A round is a guide part (lengths 515..512) followed by a data part: the body
 * [ssid length][password length][checksum][password][ssid][bssid], each byte sent as an index
 * packet (600 + index) and a value packet (40 + byte). Rounds repeat until enough devices answered,
 * the run is interrupted, or WifiConfig.ESPSmartLinkTime has passed.
 */
public class EsptouchTask implements __IEsptouchTask {
	private static final int TARGET_PORT = 7001;
	private static final int LISTEN_PORT = 18266;
	private static final int GUIDE_ROUNDS = 50;
	private static final long PACKET_INTERVAL = 8L;

	private final byte[] body;
	/**
	 * The sender thread and the receive loop read this flag; interrupt writes it from any thread.
	 */
	private volatile boolean interrupted;
	/**
	 * Volatile because interrupt closes these sockets from another thread.
	 */
	private volatile DatagramSocket sendSocket;
	private volatile DatagramSocket listenSocket;
	private IEsptouchListener listener;

	public EsptouchTask(String ssid, String bssid, String password) {
		byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
		byte[] pwdBytes = password.getBytes(StandardCharsets.UTF_8);
		byte[] bssidBytes = parseBssid(bssid);
		// Example: ssid "home", password "12345678" and a valid bssid give 3 + 8 + 4 + 6 = 21
		// bytes.
		body = new byte[3 + pwdBytes.length + ssidBytes.length + bssidBytes.length];
		body[0] = (byte) ssidBytes.length;
		body[1] = (byte) pwdBytes.length;
		System.arraycopy(pwdBytes, 0, body, 3, pwdBytes.length);
		System.arraycopy(ssidBytes, 0, body, 3 + pwdBytes.length, ssidBytes.length);
		System.arraycopy(bssidBytes, 0, body, 3 + pwdBytes.length + ssidBytes.length, bssidBytes.length);
		// body[2] is still 0 while this sum runs, so the checksum is the sum modulo 256 of every
		// other byte.
		int checksum = 0;
		for (byte b : body) {
			checksum = (checksum + (b & 0xFF)) & 0xFF;
		}
		body[2] = (byte) checksum;
	}

	private static byte[] parseBssid(String bssid) {
		// A missing or malformed bssid adds no bytes instead of failing, and the body then ends
		// after the ssid.
		if (bssid == null || !bssid.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")) {
			return new byte[0];
		}
		return RdaNetUtil.parseBssid2bytes(bssid);
	}

	@Override
	public void interrupt() {
		interrupted = true;
		closeSockets();
	}

	private void closeSockets() {
		closeQuietly(sendSocket);
		closeQuietly(listenSocket);
	}

	@Override
	public boolean isCancelled() {
		return interrupted;
	}

	@Override
	public IEsptouchResult executeForResult() {
		return executeForResults(1).get(0);
	}

	@Override
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
		// A zero or negative count is treated as 1.
		final int expected = expectTaskResultCount <= 0 ? 1 : expectTaskResultCount;
		final List<IEsptouchResult> results = new ArrayList<>();
		final long deadline = System.currentTimeMillis() + WifiConfig.ESPSmartLinkTime;
		try {
			listenSocket = new DatagramSocket(LISTEN_PORT);
			// The 500 ms timeout lets the loop recheck the interrupt flag, the deadline and the
			// count while no answers arrive.
			listenSocket.setSoTimeout(500);
			sendSocket = new DatagramSocket();
			sendSocket.setBroadcast(true);
		} catch (Exception e) {
			e.printStackTrace();
			closeSockets();
			// If setup fails, for example because port 18266 is already bound, one failed result
			// returns at once and nothing is sent.
			results.add(new EsptouchResult(false, interrupted, null, null));
			return results;
		}
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				send(deadline);
			}
		}, "esptouch-send");
		sender.start();
		byte[] buf = new byte[64];
		while (!interrupted && System.currentTimeMillis() < deadline && results.size() < expected) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				listenSocket.receive(packet);
				// A shorter answer cannot hold the length byte, 6 bssid bytes and 4 address bytes.
				if (packet.getLength() < 11) {
					continue;
				}
				StringBuilder mac = new StringBuilder();
				for (int i = 1; i <= 6; i++) {
					// The bssid is lowercase hex without separators, for example "18fe34a1b2c3",
					// and it is also the key for dropping repeat answers.
					mac.append(String.format("%02x", buf[i] & 0xFF));
				}
				if (containsBssid(results, mac.toString())) {
					continue;
				}
				InetAddress ip = InetAddress.getByAddress(new byte[]{buf[7], buf[8], buf[9], buf[10]});
				EsptouchResult result = new EsptouchResult(true, false, mac.toString(), ip);
				results.add(result);
				IEsptouchListener l = listener;
				if (l != null) {
					l.onEsptouchResultAdded(result);
				}
			} catch (SocketTimeoutException e) {
				// check the stop conditions again
			} catch (Exception e) {
				// interrupt closes listenSocket, so receive throws; that case ends the loop
				// without printing.
				if (!interrupted) {
					e.printStackTrace();
				}
				break;
			}
		}
		// Closing the send socket also makes the sender thread's next send throw, which ends that
		// thread.
		closeSockets();
		if (results.isEmpty()) {
			results.add(new EsptouchResult(false, interrupted, null, null));
		}
		return results;
	}

	private static boolean containsBssid(List<IEsptouchResult> results, String bssid) {
		for (IEsptouchResult r : results) {
			if (bssid.equals(r.getBssid())) {
				return true;
			}
		}
		return false;
	}

	private void send(long deadline) {
		try {
			InetAddress target = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255");
			byte[] dummy = new byte[1500];
			while (!interrupted && System.currentTimeMillis() < deadline) {
				// The guide part is 50 rounds of lengths 515, 514, 513 and 512, about 1.6 s at 8
				// ms per packet.
				for (int i = 0; i < GUIDE_ROUNDS && !interrupted; i++) {
					for (int length = 515; length >= 512; length--) {
						sendPacket(dummy, length, target);
					}
				}
				// For the 21-byte example, the data part interleaves lengths 600..620 with 40 +
				// each byte (40..295), 42 packets in all. The 1500-byte dummy must cover the
				// largest length, 600 + body.length - 1.
				for (int i = 0; i < body.length && !interrupted; i++) {
					sendPacket(dummy, 600 + i, target);
					sendPacket(dummy, 40 + (body[i] & 0xFF), target);
				}
			}
		} catch (Exception e) {
			// A closed socket means interrupt or the receive side has already ended the run, so
			// the error is expected and is not printed.
			if (!sendSocket.isClosed()) {
				e.printStackTrace();
			}
		}
	}

	private void sendPacket(byte[] dummy, int length, InetAddress target) throws Exception {
		sendSocket.send(new DatagramPacket(dummy, length, target, TARGET_PORT));
		Thread.sleep(PACKET_INTERVAL);
	}

	private static void closeQuietly(DatagramSocket socket) {
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public void setEsptouchListener(IEsptouchListener iEsptouchListener) {
		this.listener = iEsptouchListener;
	}

	private static class EsptouchResult implements IEsptouchResult {
		private final boolean suc;
		private final boolean cancelled;
		private final String bssid;
		private final InetAddress inetAddress;

		EsptouchResult(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
			this.suc = suc;
			this.cancelled = cancelled;
			this.bssid = bssid;
			this.inetAddress = inetAddress;
		}

		@Override
		public boolean isSuc() {
			return suc;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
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
