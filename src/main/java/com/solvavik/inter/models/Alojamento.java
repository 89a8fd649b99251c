/*
 * Plain holder for a lodging's title, description and delegation, and its map position as float
 * latitude and longitude.
 */
package com.solvavik.inter.models;

public class Alojamento {

	public String mTitle;

	public String mDescricao;
	
	public String mDelegacao;

	public float mLat;
	
	public float mLong;
	
	public Alojamento () {
		
	}
	
	public Alojamento (String title, String descricao, String delegacao, float lat, float lon) {
		this.mTitle = title;
		this.mDescricao = descricao;
		this.mDelegacao = delegacao;
		this.mLat = lat;
		this.mLong = lon;
	}
}
