/*
 * Runs the second pairing stage: an AsyncTask first pushes the Wi-Fi credentials out with
 * EsptouchTask, then broadcasts a small UDP discovery packet to port 28268 every half second for
 * up to 25 seconds and turns the JSON replies into Feed rows in a checkable list. Replies are
 * parsed on the background thread, but the shared devices list is changed only on the main thread,
 * which also fetches extra device info; the first new device cancels the scan. Progress is posted
 * through AppDelegate, and updateStatus switches the layout. The done button binds every checked
 * device to the scenario id taken from the fragment arguments.
 */
package org.calbeto.home.UI.pairing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Feed;
import org.calbeto.home.model.Locales;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.BindDeviceRequest;
import org.calbeto.home.request.DeviceInfoRequest;
import org.calbeto.home.utility.JsonUtil;

public class PairingStage2Fragment extends Fragment {

	/**
	 * Wi-Fi credentials and the scenario id, read from the fragment arguments in onAttach; the
	 * first three go to EsptouchTask and the last to BindDeviceRequest.
	 */
	private String ssid;
	private String bssid;
	private String password;
	private String scenarioId;
	
	private View rootView;
	
	private ProgressBar progressBar;
	private TextView progressText;
	private ListView deviceListView;
	
	/**
	 * Progress bar units in seconds: the Esptouch phase covers the first 20 and the discovery scan
	 * the next 25, so the bar's maximum is 45.
	 */
	private final int startOffset = 20;
	private final int scanLimit = 25;
	private final int maxDevices = 6;
	
	
	private Context context;
	
	
	private View buttonGroup;
	private Button cancelButton;
	private Button finishButton;
	private View workingGroup;
	private View resultGroup;
	private TextView tipsText;
	
	enum PairingStatus
	{
		STATUS_WORKING,
		STATUS_CANCELLING,
		STATUS_SUCC,
		STATUS_FAILED,
		STATUS_ADDED;
	}
	
	/**
	 * False when pairing completes.
	 */
	private boolean working = false;
	/**
	 * Set on the main thread by cancelPairing and read by the background discovery loop, so it is
	 * volatile to make the change visible across threads.
	 */
	private volatile boolean cancelled = false;
	
	/**
	 * Created in onActivityCreated, so startPairing must not run before that method has set it.
	 */
	private DeviceListAdapter deviceAdapter = null;

	/**
	 * Shows one row per discovered Feed, with a toggle that writes straight into the Feed's
	 * visible flag; the done button later binds only devices whose flag is set.
	 */
	public class DeviceListAdapter extends ArrayAdapter<Feed> 
    {
      private final Context context;

      public DeviceListAdapter(Context context)
      {
        super(context, R.layout.cell_pairing_device, new ArrayList<Feed>());
        this.context = context;
      }

      /**
       * Copies the entries into the adapter's own list, so callers pass the whole current devices
       * list again after every change.
       */
      public void setDevices(List<Feed> deviceList)
      {
        clear();
        for (int i = 0; i < deviceList.size(); ++i)
        {
          add(deviceList.get(i));
        }
        notifyDataSetChanged(); // notify the attached observers that the underlying data has been changed and any View reflecting the data set should refresh itself
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
        Activity activity = getActivity();
        
        if (convertView == null)
        {
          LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          convertView = inflater.inflate(R.layout.cell_pairing_device, parent, false);
        }
        
        TextView titleLabel = (TextView) convertView.findViewById(R.id.titleLabel);
  	    final ToggleButton visibleToggle = (ToggleButton) convertView.findViewById(R.id.checkBox1);
        
        final Feed device = getItem(position);
        
        titleLabel.setText(device.defaultName);
        
        // The listener is cleared before setChecked because a recycled row still holds the
        // listener for its previous Feed, which would otherwise receive this row's state.
        visibleToggle.setOnCheckedChangeListener(null);
        visibleToggle.setChecked(device.visible);
        visibleToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
				device.visible = isChecked;
            }
        });
            

        return convertView;
      }
    }
	
	
	/**
	 * Static, so the 10-second cache below is shared by every instance of the fragment.
	 */
	private static long lastScanTime = 0;
	
	private static List<String> cachedBroadcastAddresses = null;
	
	/**
	 * Returns the deduplicated broadcast addresses of the wlan0 and eth0 interfaces in the order
	 * they are found, reusing the last result for 10 seconds after a scan. The map only guards
	 * uniqueness, while the list keeps that order.
	 */
	@SuppressLint("NewApi")
	public static List<String> getBroadcastAddresses() throws SocketException {
        long now = System.currentTimeMillis();
        if (now - lastScanTime < 10000 && cachedBroadcastAddresses != null) {
            return cachedBroadcastAddresses;
        }
        lastScanTime = now;
        // Use a HashMap to enforce uniqueness.
        Map<String, Boolean> broadcastAddresses = new HashMap<String, Boolean>();
        List<String> broadcastAddressList = new ArrayList<String>();
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> addrs = networkInterface.getInetAddresses();

            while (addrs.hasMoreElements()) {
                InetAddress addr = addrs.nextElement();

                // The interface test sits inside the per-address loop, so the
                // Gingerbread-and-later branch reads the same interface's broadcasts once per
                // address; the map keeps the repeats out.
                if (! addr.isLoopbackAddress() && (networkInterface.getDisplayName().contains("wlan0") || networkInterface.getDisplayName().contains("eth0"))) {
                	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {  
                		byte[] ip = addr.getAddress();
                		// This only works for IPv4...
                		if (ip.length != 4) continue;
                		for (int x = 3; x >= 1; --x) {
                	         ip[x] = -1;
                	         InetAddress broadcast = null;
							try {
								broadcast = InetAddress.getByAddress(ip);
								// InetAddress.toString gives "host/address"; for these addresses
								// the host part is empty, so substring(1) drops the leading slash
								// and leaves the dotted address.
								String connectionAddr = broadcast.toString().substring(1);
								if (!broadcastAddresses.containsKey(connectionAddr))
								{
									// This is a new address.
									broadcastAddressList.add(connectionAddr);
									broadcastAddresses.put(connectionAddr, true);
								}
							} catch (UnknownHostException e) {
								e.printStackTrace();
							}
                         }
                        } else {
                			for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                				if (interfaceAddress.getBroadcast() != null) {
                            	String connectionAddr = interfaceAddress.getBroadcast().toString().substring(1);
                    			if (!broadcastAddresses.containsKey(connectionAddr))
                    			{
                    				broadcastAddressList.add(connectionAddr);
                    				broadcastAddresses.put(connectionAddr, true);
                    			}
                			}
                		}
                	}
                }
            }
        }
        cachedBroadcastAddresses = broadcastAddressList;
        return cachedBroadcastAddresses;
    }
	
	/**
	 * Called from the cancel button, from onPause and by the first new device found. The flag ends
	 * the discovery loop at its next check, and the interrupt stops a running Esptouch phase.
	 */
	private void cancelPairing()
	{
		cancelled = true;
		this.updateStatus(PairingStatus.STATUS_CANCELLING);
        if (esptouchTask!=null)
        {
            try
            {
            	// stop the running task
            	esptouchTask.interrupt();
            	esptouchTask = null;
            }
            catch (Throwable ignore)
            {
            }
        }

	}
	
	/**
	 * Clears the device list, then on a background thread runs Esptouch followed by the discovery
	 * scan; the order of the execute arguments has to match params[0..2] as executeEsptouch reads
	 * them.
	 */
	private void startPairing()
	{
		this.updateStatus(PairingStatus.STATUS_WORKING);
		progressText.setText("");
		
		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				cancelled = false;
				working = true;
				devices = new ArrayList<Feed>();
				deviceAdapter.setDevices(devices);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				executeEsptouch(params[0], params[1], params[2], true);
				return doPairing() > 0;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// Only updates the layout while the fragment is still attached; otherwise the
				// views and resources used by updateStatus may no longer be usable.
				if (!isRemoving())
				{
					working = false;
					if (getActivity() != null)
						updateStatus(result || foundCount > 0 ? PairingStatus.STATUS_SUCC : PairingStatus.STATUS_FAILED);
				}
			}
		}.execute(ssid, password, bssid);

	}
	
	/**
	 * Written by doPairing on the background thread and incremented on the main thread when a new
	 * device is added.
	 */
	int foundCount = 0;
	
	/**
	 * Return the number of devices paired.
	 */
	private int doPairing()
	{
		foundCount = 0;
		
		long startTime = System.currentTimeMillis();
		
		List<String> addresses = null;
		try {
			addresses = getBroadcastAddresses();
		} catch (Throwable e1) {
			e1.printStackTrace();
			return foundCount;
		}
		
	    // Create receiving socket
		DatagramSocket socket = createSocket(200);
		try {
		
	    long lastTime = 0;
	    
		while (true) {
			
			long elapsed = (System.currentTimeMillis() - startTime) / 1000;
			if (elapsed != lastTime)
			{
				// Progress is pushed only when the whole-second count changes; -1 tells
				// updateProgress to show the stopping text.
				this.updateProgress(true, cancelled ? -1 : elapsed);
				lastTime = elapsed;
			}
				
		    Thread.sleep(500);
		    
		    // Send discover packet
		    
			String source = "discover";
			String data = "";

			// Packet layout: a length byte counting the name and its NUL, the name, a NUL, a
			// two-byte big-endian data length that counts the data's NUL, the data, then a NUL.
			// For "discover" with empty data this is 8 + 3 + 1 + 0 + 1 = 13 bytes, with byte 0 = 9
			// and bytes 10–11 = 0, 1.
			int size = source.length() + 3 + 1 + data.length() + 1;
			byte[] discovery = new byte[size];

			discovery[0] = (byte)(source.length() + 1);
			System.arraycopy(source.getBytes(), 0, discovery, 1, source.length());
			discovery[source.length() + 1] = 0;

			int dataSize = data.length() + 1;
			discovery[source.length() + 1 + 1] = (byte)(dataSize >> 8);
			discovery[source.length() + 1 + 1 + 1] = (byte)(dataSize);
			System.arraycopy(data.getBytes(), 0, discovery, source.length() + 1 + 1 + 2, data.length());
			discovery[source.length() + 1 + 1 + 2 + dataSize - 1] = 0;
			
			
			sendToAll(socket, addresses, 28268, discovery);
			
			// Receive feed
			byte[] packet = new byte[512];
			DatagramPacket pkt = new DatagramPacket(packet, packet.length);
			
			try {
				socket.receive(pkt);
				
				// Parse
				try {
					// Reads a reply in the same layout as the discovery packet; both lengths
					// include the trailing NUL, so one is subtracted to get the channel and
					// message text.
					int channelLength = packet[0];
					int lengthHigh = packet[channelLength + 1] & 0xff;
					int lengthLow = packet[channelLength + 1 + 1] & 0xff;
					int lengthOfMessage = (lengthHigh << 8) | lengthLow;
					String channel = new String(packet, 1, channelLength - 1);
					String message = new String(packet, channelLength + 1 + 2, lengthOfMessage - 1);

					JsonUtil j = new JsonUtil();
					Map<String, Object> ret = j.parseMap(message);
					if (ret != null)
					{
						// A reply without an integer "succ" field throws here and is skipped by
						// the catch below, like any other malformed reply.
						int succ = (Integer)ret.get("succ");
						
						final Feed device = new Feed();
						device.deviceId = (String) ret.get("nodeid");
						device.title = (String) ret.get("security");
						
						((AppDelegate) AppDelegate.getInstance()).postToMainThread(new Runnable() {
							
							@Override
							public void run() {
						
								// Runs on the main thread, so the duplicate check and the add
								// below see a consistent devices list; a device id seen before is
								// ignored.
								boolean dup = false;
								for (Feed feed : devices) {
									dup |= feed.deviceId.compareTo(device.deviceId) == 0;
								}
								if (!dup) {
									new DeviceInfoRequest().fetchInfo(UserSession.getInstance().userId, UserSession.getInstance().token, device.deviceId, device.title, new DeviceInfoRequest.DeviceInfoCallback() {
		
										@Override
										public void onResult(
												DeviceInfoRequest request,
												ErrorCode err, Feed feed) {
											// Merges the fetched details into the entry with the
											// same device id and refreshes the list; on an error
											// the row keeps the id and the "security" value from
											// the reply.
											if (err == Locales.ErrorCode.kNoError && feed != null) {
												for (Feed f : devices) {
													if (f.deviceId.compareTo(feed.deviceId) == 0) {
														f.updateFrom(feed);
													}
												}
												deviceAdapter.setDevices(devices);
											}
												
										}});
									// New device
									foundCount ++;
									devices.add(device);
									deviceAdapter.setDevices(devices);
									
									cancelPairing();
									
								}
							}
						});
					}
				}
				catch (Throwable e)
				{
	
				}
			}
			catch (SocketTimeoutException e)
			{
				// It's OK.
			}
			
			// elapsed is measured from the start of the discovery scan, so it stops after about 25
			// seconds or at the first check after a cancellation.
			if (elapsed >= scanLimit || cancelled)
				break;
		}}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		closeSocket(socket);
		
		return foundCount;

	}
	
	public static void closeSocket(DatagramSocket socket) {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same datagram to every address and logs each failure; it throws only when no send
	 * succeeded, which includes an empty address list or a null socket.
	 */
	public static void sendToAll(DatagramSocket socket, List<String> addresses, int port, byte[] message) throws Exception {
		boolean sent = false;
		for (String connectionAddr : addresses) {
			try {
				InetAddress addr = InetAddress.getByName(connectionAddr);
				DatagramPacket pkt = new DatagramPacket(message, message.length, addr, port);
				socket.send(pkt);
				sent = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!sent) {
			throw new Exception("Send failed!");
		}
	}
	
	EsptouchTask esptouchTask;
	
private void updateStatus(PairingStatus status)
{
	switch (status)
	{
	// Falls through into STATUS_WORKING, so cancelling sets the stopping text and keeps the
	// working layout with the cancel button shown.
	case STATUS_CANCELLING:
		progressText.setText(getResources().getString(R.string.pairing_stopping));
	case STATUS_WORKING:
		workingGroup.setVisibility(View.VISIBLE);
		resultGroup.setVisibility(View.VISIBLE);
		tipsText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		finishButton.setVisibility(View.INVISIBLE);
		buttonGroup.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		break;
	case STATUS_FAILED:
		workingGroup.setVisibility(View.GONE);
		tipsText.setVisibility(View.VISIBLE);
		tipsText.setText(getResources().getString(R.string.pairing_stage2_tips_failed));

		buttonGroup.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		break;
	// Keeps the working group but hides resultGroup and shows the button group, so the user can
	// pick devices from the list or try again.
	case STATUS_SUCC:
		workingGroup.setVisibility(View.VISIBLE);
		resultGroup.setVisibility(View.GONE);
		tipsText.setVisibility(View.GONE);

		buttonGroup.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		break;
	case STATUS_ADDED:
		workingGroup.setVisibility(View.GONE);
		tipsText.setVisibility(View.VISIBLE);
		tipsText.setText(getResources().getString(R.string.pairing_stage2_tips_added));
		finishButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		buttonGroup.setVisibility(View.INVISIBLE);
		break;
	}
}

/**
 * Posts the update to the main thread and drops it if the fragment is no longer attached. For
 * example, 5 seconds into discovery gives progress 25 of 45 and shows 20 seconds left; outside
 * discovery no offset is added.
 */
private void updateProgress(final boolean discoveryPhase, final long seconds)
{

	((AppDelegate) AppDelegate.getInstance()).postToMainThread(new Runnable() {
		
		@Override
		public void run() {
			final Activity activity = getActivity();
			if (activity != null)
			{
				if (seconds == -1)
					progressText.setText(activity.getResources().getString(R.string.pairing_stopping));
				else {
					long offsetSeconds = seconds + (discoveryPhase ? startOffset : 0);
					progressBar.setMax(startOffset + scanLimit);
					progressBar.setProgress((int) offsetSeconds);
					progressText.setText(activity.getResources().getString(R.string.pairing_configuring, Math.max(0, (startOffset + scanLimit) - offsetSeconds)));
				}
			}
		}
	});
}

/**
 * Blocks the calling thread while Esptouch sends the credentials with a 20000 ms timeout, asking
 * for one result, and keeps the task in esptouchTask so cancelPairing can interrupt it. The
 * startPhase and resetPhase calls around it drive the progress ticker for this phase.
 */
private boolean executeEsptouch(String ssid, String password, String bssid, boolean ssidHidden)
{
	boolean isSuc = false;
    startPhase(false);
    esptouchTask = new EsptouchTask(ssid, bssid, password, ssidHidden, 20000, getActivity());
    List<IEsptouchResult> resultList = esptouchTask.executeForResults(1);
    esptouchTask = null;
    isSuc = resultList.get(0).isSuc();
    resetPhase();
    if (resultList.get(0).isCancelled())
        Log.d("pairing", "cancelled");
    else
    {
        StringBuilder sb = new StringBuilder();

        try {
            for (IEsptouchResult resultInScreen: resultList)
            {
                sb.append("success, "
                        + "bssid = " + resultInScreen.getBssid() 
                        + ",InetAddress = " + resultInScreen.getInetAddress().getHostAddress() +"\n");
            }
        } catch (Throwable e) {
        }

        Log.d("pairing", sb.toString());
    }
    // True only when the first result reports success and was not cancelled.
    return isSuc && !resultList.get(0).isCancelled();
}

/**
 * Returns a broadcast-enabled socket on an ephemeral port, whose receive calls time out after the
 * given milliseconds, or null if it cannot be set up.
 */
public static DatagramSocket createSocket(int timeout) {
	DatagramSocket clientSocket;
	// Attempt to create socket for receiving incoming data
	try {
		clientSocket = new DatagramSocket();
		clientSocket.setBroadcast(true);
		clientSocket.setSoTimeout(timeout);
	} catch (Exception e) {
		e.printStackTrace();
		clientSocket = null;
	}

	return clientSocket;
}
	
/**
 * Replaced with a new list for every pairing run; the adapter and the done button read this same
 * list.
 */
private List<Feed> devices;
boolean inDiscoveryPhase;
long phaseStartMillis;
	
/**
 * Pushes the elapsed seconds of the current phase and schedules itself again every second;
 * resetPhase sets phaseStartMillis to 0, which ends the chain at the next tick.
 */
void tickProgress()
{
	if (phaseStartMillis > 0)
	{
		long currentTimeMillis = System.currentTimeMillis();
		long seconds = cancelled ? -1 : (currentTimeMillis - phaseStartMillis) / 1000;
		this.updateProgress(inDiscoveryPhase, seconds);
		((AppDelegate) AppDelegate.getInstance()).postToMainThreadDelayed(new Runnable() {
			
			@Override
			public void run() {
				tickProgress();
			}
		}, 1000);
	}
}
	
void resetPhase()
{
	phaseStartMillis = 0;
}
	
void startPhase(boolean discoveryPhase)
{
	inDiscoveryPhase = discoveryPhase;
	phaseStartMillis = System.currentTimeMillis();
	tickProgress();
}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
        
        // The argument keys "ssid", "bssid", "passwd" and "scenario_id" must be supplied by
        // whoever creates this fragment.
        ssid = getArguments().getString("ssid");
		bssid = getArguments().getString("bssid");
		password = getArguments().getString("passwd");
		scenarioId = getArguments().getString("scenario_id");
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			        	
		rootView = inflater.inflate(R.layout.fragment_pairing_stage2, container, false);
		
		return rootView;
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
				
		final Activity activity = getActivity();
		
		if (activity == null)
			return;
		
		context = activity;
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressText = (TextView) rootView.findViewById(R.id.progressText);
		
		deviceListView = (ListView) rootView.findViewById(R.id.listView1);
		deviceAdapter = new DeviceListAdapter(activity);
		deviceListView.setAdapter(deviceAdapter);
		
		workingGroup = rootView.findViewById(R.id.group1);
		tipsText = (TextView) rootView.findViewById(R.id.tips);
		resultGroup = rootView.findViewById(R.id.group1_1);
		buttonGroup = rootView.findViewById(R.id.btn_group1);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		// Cancelling only raises the flag; the layout moves to success or failure when the
		// background task finishes.
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelPairing();
			}
		});
		
		
		Button againButton = (Button) rootView.findViewById(R.id.btn_again);
		againButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored while a run is active, because a second AsyncTask would share devices,
				// foundCount and the cancel flag with the first.
				if (!working)
					startPairing();
			}
		});
		
		finishButton = (Button) rootView.findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		Button doneButton = (Button) rootView.findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// selectedCount starts at the number of checked devices and drops by one per
				// successful bind; the added state is shown only when it reaches zero, so one
				// failed request leaves it above zero and the progress dialog open.
				selectedCount = 0;
				for (Feed feed : devices) {
					if (feed.visible) {
						selectedCount ++;
					}
				}
				if (selectedCount == 0) {
					DialogHelper.showMessage(context, activity.getResources().getString(R.string.pairing_please_choose_device), 1.0f);
				} else {
					Resources res = activity.getResources();
					DialogHelper.showProgress(context, res.getString(R.string.app_working), true);
					for (Feed feed : devices) {
						if (feed.visible) {
							new BindDeviceRequest().bindDevice(UserSession.getInstance().userId, UserSession.getInstance().token, scenarioId, feed.deviceId, feed.title, new ApiRequest.ApiCallback() {
								
								@Override
								public void onResult(ApiRequest request, ErrorCode err) {
									if (err != ErrorCode.kNoError) {
										Log.e("pairing", "DeviceAddRequest failed with ErrorCode:" + ErrorCode.toCode(err));
										((AppDelegate) AppDelegate.getInstance()).showResult(err);
									} else {
										selectedCount --;
										if (selectedCount == 0) {
											DialogHelper.hideProgress(context);
											updateStatus(PairingStatus.STATUS_ADDED);
										}
									}
								}
							});
						}
					}
				}
				
			}
		});
		
		// Pairing starts as soon as the views are wired, with no user action needed.
		startPairing();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops a running Esptouch phase or discovery scan.
		if (this.working)
			cancelPairing();
	}
	
	private int selectedCount;
	
}
