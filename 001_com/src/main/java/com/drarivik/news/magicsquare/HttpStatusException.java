package com.drarivik.news.magicsquare;

class HttpStatusException extends Exception {
	public HttpStatusException(String messageString) {

		super(messageString);
	}

}
