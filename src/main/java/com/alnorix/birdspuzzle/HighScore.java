package com.alnorix.birdspuzzle;

/**
 * Plain holder for one best-time row; _id stays 0 when built without an id, as addTime expects.
 */
public class HighScore {
	
	int _id;	
	String _size;	
	long _time; 
	
	// Empty constructor
	public HighScore(){
		
	}
	// constructor
	public HighScore(int id, String size, long time){
		this._id = id;
		this._size = size;
		this._time = time;
	}
	
	// constructor
	public HighScore(String size, long time){
		this._size = size;
		this._time = time;
	}
	// getting ID
	public int getID(){
		return this._id;
	}
	
	// setting id
	public void setID(int id){
		this._id = id;
	}
	
	// getting size
	public String getSize(){
		return this._size;
	}
	
	// setting size
	public void setSize(String size){
		this._size = size;
	}
	
	// getting time
	public long getTime(){
		return this._time;
	}
	
	// setting time
	public void setTime(long time){
		this._time = time;
	}

}
