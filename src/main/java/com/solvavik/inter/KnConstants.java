/*
 * Holds shared string keys, placeholder tokens, MIME types and loader identifiers used across the
 * app; KnActivity, for example, types its share intent with IMG_JPEG.
 */
package com.solvavik.inter;

public class KnConstants {

	public static final String EVENT_ID = "2";
	public static final String KN_PREFERENCES = "kn_preferences";
	/**
	 * Each token includes its braces, so any lookup must match the full text, for example
	 * "{UNI_ID}" and not "UNI_ID".
	 */
	public static final String QNT_FIELD = "{QNT}";
	public static final String ID_FIELD = "{ID}";
	public static final String ID_FIELD_2 = "{ID2}";
	public static final String ID_FIELD_3 = "{ID3}";
	public static final String UNI_ID_KEY = "{UNI_ID}";
	public static final String USER_ID_KEY = "{USER_ID}";
	public static final String STATUS_ID_KEY = "{STATUS}";
	public static final String URL_KEY = "URL_KEY";
	
	public static final String SHARE_PONTUACAO = "pontuacao";
	public static final String SHARE_CALENDARIO = "calendario";
	public static final String SHARE_AOVIVO = "aovivo";
	public static final String SHARE_TORCIDOMETRO = "torcidometro";
	public static final String SHARE_JOGO = "jogo";
	public static final String SHARE_GINASIOS = "ginasios";
	public static final String SHARE_ESTATISTICAS = "estatisticas";
	public static final String SHARE_INFO = "informacoes";
	public static final String SHARE_TABELA = "tabela";
	public static final String SHARE_SOBRE= "sobre";
	
	public static final String TORCIDA = "torcida";
	public static final String LOADER_ID_KEY = "LOADER_ID_KEY";
	public static final String GINASIO_ID = "ginasioId";
	public static final String JOGO_ID = "jogo_id";
	
	/**
	 * An all-zero date-time in year-month-day hour:minute:second layout, and its time-only part; a
	 * comparison against them needs these exact strings.
	 */
	public static final String EMPTY_JOGO_DATA = "0000-00-00 00:00:00";
	public static final String EMPTY_JOGO_DATA_HOUR = "00:00:00";
	

    /**
     * Ordinals follow declaration order, starting with ID_UNKNOWN at 0, so adding or moving a
     * constant changes the ordinal of every constant after it.
     */
    public enum LoaderIds {
    	ID_UNKNOWN,
    	SETUP,
    	PONTUACAO,
    	PONTUACAO_DIVISAO,
    	JOGOS,
    	GINASIO,
    	TORCIDOMETRO,
    	JOGO,
    	JOGO_TEMPO_REAL,
    	JOGO_ESTATISTICA,
    	JOGO_JOGADOR_ESTATISTICA,
    	CALENDARIO,
    	CALENDARIO_ITEM,
    	TABELA,
    	ESTATISTICA,
    	ESTATISTICA_ITEM
    }
    
    public static final String NOTIFICATION_MSG_TIPO = "tipo";
    public static final String NOTIFICATION_MSG_CONTENT = "msg";
    public static final String NOTIFICATION_MSG_JOGOID = "jogoId";
    public static final String NOTIFICATION_JOGO_INICIO = "jogoIni";
    public static final String NOTIFICATION_JOGO_FIM = "jogoFim";
        
    /**
     * ALL matches any image subtype through its wildcard, while IMG_JPEG names only JPEG.
     */
    public final static String ALL = "image/*";
    public final static String BASE_SHARE_URL = "www.share.example/inter/";
    public final static String IMG_JPEG = "image/jpeg";   
    public final static String TEXT_PLAIN = "text/plain";   
    
	public static final String CHAR_ENCODE = "utf-8";
    
    
}
