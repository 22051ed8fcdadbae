import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * This class is responsible for fetching files
 * from the Internet using HTTP Protocol. HttpFetcher runs
 * on its own thread.
 *
 */
public final class HttpFetcher implements Runnable
{
	/** Thread that runs HttpFetcher **/
	Thread runner;

	/** HTTP Response from Http Connection **/
	String response;

	/** URL of document in the Internet **/
	String strurl;

	/** State of HttpFetcher: 1 done, 2 fetching, 3 failed **/
	byte state;

	/** Creates the fetcher and its thread */
	public HttpFetcher()
	{
		runner = new Thread(this);
	}

	/**
	 * Start running request for document
	 * @param url URL of document
	 * @throws IOException
	 */
	public final void startFetch(String url) throws IOException
	{
		// The state is set to fetching before the thread starts, so a poller never sees an earlier
		// result as current.
		state = 2;
		strurl = url;
		// A Thread can be started only once, so each fetch needs a new one.
		runner = new Thread(this);
		runner.start();
	}

	/** Implements Runnable.run() method. Runs HttpFetcher. */
	public final synchronized void run()
	{
		try {
				// run is synchronized, so overlapping fetches on one fetcher execute one at a
				// time.
				doFetch();
		} catch(Exception e) {
				System.out.println("Error in Run"+e);
		}
	}

	/**
	 * Do document fetch.
	 * @throws IOException
	 */
	private void doFetch() throws IOException
	{
		HttpConnection connection = null;
		InputStream mainStream = null;
		int responseCode;

		try {
			connection = (HttpConnection)Connector.open(strurl, Connector.READ_WRITE, true);
			connection.setRequestProperty( "code", "client-code" );
			responseCode = connection.getResponseCode();
			// Any status except 200, including redirects, counts as failed.
			switch (responseCode)
			{
				case HttpConnection.HTTP_OK:
					int ch;
					mainStream = connection.openInputStream();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Reads until end of stream, whatever length the server reports.
					while((ch = mainStream.read()) != -1){

						baos.write(ch);
					}
					// Only the thread of the latest startFetch sets response and state.
					if (runner != Thread.currentThread()) break;
					// Bytes are decoded with the platform default encoding.
					response = new String(baos.toByteArray());
					baos.close();
					System.out.println("server data ------------" + response);
					// Set after response is assigned, so a reader seeing state 1 finds the data in
					// place.
					state = 1;
				break;
				default:
					if (runner == Thread.currentThread()) state = 3;
					break;
			}
		}catch(Exception e) {
			if (runner == Thread.currentThread()) state = 3;
			System.out.println("Exception in conn"+e);
		} finally {
			if (mainStream != null) mainStream.close();
			if (connection != null) connection.close();
		}
	}
}
