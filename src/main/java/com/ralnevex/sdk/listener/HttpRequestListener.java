package com.ralnevex.sdk.listener;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

/**
 * Callbacks for HttpRequest, run on its worker thread. HttpRequest only ever calls onSuccess and
 * onException.
 */
public interface HttpRequestListener {
	/**
	 * @param response
	 *            string data
	 */
	public void onSuccess(String response);

	/**
	 * @param e
	 *            MalformedURLException
	 */
	public void onMalformedURLException(MalformedURLException e);


	/**
	 * @param e
	 *            Exception
	 */
	public void onException(Exception e);

	/**
	 * @param e
	 *            FileNotFoundException
	 */
	public void onFileNotFoundException(FileNotFoundException e);
}
