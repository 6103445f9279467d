/*
 * Holds one signed accelerometer change with the time it was taken, by default in milliseconds
 * since the epoch; toString gives a tab-separated time and value line.
 */
package com.melrenex.walkmefree;

public class Delta {
	
	private double delta;
	private double time;
	
	public Delta (double input){
		delta = input;
		time = System.currentTimeMillis();
	}
	
	public Delta (double input, double t){
		delta = input;
		time = t;
	}
	
	public double getDelta(){
		return delta;
	}
	
	public void setDelta(double d){
		delta = d;
	}
	
	public double getAbsDelta(){
		return Math.abs(delta);
	}
	
	public double getTime(){
		return time;
	}
	
	public String toString(){
		return Double.toString(time) + "\t" + delta + "\t" + '\n';
	}
	
}
