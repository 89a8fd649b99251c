/*
 * Holds fixed request templates for one scores server, all pinned to event 2. Some are plain URLs;
 * the others are JSON bodies that carry a raw SQL statement in "sql" and, where needed, its named
 * parameters in "dados". Callers must replace the brace placeholders such as {ID}, {ID2}, {QNT} or
 * {USER_ID} before sending. The :name markers inside the SQL are not replaced on the client: they
 * are matched by key to the "dados" entries. Both base URLs at the end finish with json=, ready
 * for a JSON text to be appended.
 */
package com.solvavik.inter;

public class KnUrls {

	/**
	 * {ID} takes a gym ID. The three calendar URLs differ only in which filter parameter carries
	 * it.
	 */
	public static final String mGetCalendarioGinasioNew = "http://scores.example/index.php?r=site/resultados&eventoID=2&ginasioID={ID}&json_=true";

	public static final String mGetCalendarioModalidadeNew = "http://scores.example/index.php?r=site/resultados&eventoID=2&modalidadeID={ID}&json_=true";

	public static final String mGetCalendarioUniversidadeNew = "http://scores.example/index.php?r=site/resultados&eventoID=2&universidadeID={ID}&json_=true";

	/**
	 * This is the only results URL not pinned to eventoID=2. {ID} is passed as evtModID instead.
	 */
	public static final String mGetTabela = "http://scores.example/index.php?r=site/resultados&evtModID={ID}&json_=true";

	/**
	 * Lists id, nome, cor and torcida for every university joined to event 2 through
	 * evento_universidade.
	 */
	public static final String mGetTorcidaTitle = "{\"sql\":\"select U.id, U.nome, U.cor, U.torcida from universidade U, evento_universidade E where  U.ID = E.universidadeID AND E.eventoID = 2\"}";

	/**
	 * Both values are sent as quoted JSON strings, so {QNT} and {ID} need only their digits. The
	 * :qnt and :id markers in the SQL are bound from the matching dados keys.
	 */
	public static final String mUpdateTorcida = "{\"sql\":\"update universidade set torcida = :qnt where ID = :id\",\"dados\":{\"id\":\"{ID}\",\"qnt\":\"{QNT}\"}}";

	public static final String mGetTorcida = "{\"sql\":\"select torcida from universidade where ID = :id\",\"dados\":{\"id\":\"{ID}\"}}";

	public static final String mMarcacoesJson = "{\"sql\":\"select * from marcacao\"}";

	public static final String mPontuacaoJson = "{\"sql\":\"select * from evento_classificacao where eventoID = 2\"}";

	public static final String mUniversidadesDivisoes = "http://scores.example/index.php?r=evento/getUniversidades&id=2";

	/**
	 * Narrows the event 2 results to games whose status is iniciado.
	 */
	public static final String mJogosJson = "http://scores.example/index.php?r=site/resultados&eventoID=2&status=iniciado&json_=true";

	public static final String mGetJogoTempoReal = "http://scores.example/index.php?r=site/tempoReal&jogoID={ID}&json_=true";

	/**
	 * Unlike the templates above, this one has no placeholder. The game ID is appended directly
	 * after id=.
	 */
	public static final String mGetJogoPlacar = "http://scores.example/index.php?r=jogo/getResultado&id=";

	/**
	 * Counts marks per university, mark type and sex for event 2. Any mark made in a period whose
	 * resultadoTipo is penalty is left out. Rows come sorted by university name, then by count
	 * from highest.
	 */
	public static final String mGetEstatisticaGeral = "{\"sql\":\" SELECT count( * ) as coun , u.ID as universidadeID, m.ID as modalidadeID, t.ID as tipoMarcacaoID, sexo.ID as sexoID  FROM marcacao  JOIN evento_universidade AS eu ON eu.ID = marcacao.evento_universidadeID  JOIN universidade AS u ON u.ID = eu.universidadeID  JOIN tipomarcacao_modalidade AS tm ON tm.ID = marcacao.tipomarcacao_modalidadeID  JOIN tipomarcacao AS t ON t.ID = tm.tipomarcacaoID  join modalidade as m on m.ID = tm.modalidadeID  join jogo as j on j.ID = marcacao.jogoID  join evento_modalidade as em on em.ID = j.evento_modalidadeID  join sexo on sexo.ID = em.sexoID  join jogo_tempo as jt on jt.ID=marcacao.jogo_tempoID  join modalidade_tempo as mt on mt.ID = jt.modalidade_tempoID  WHERE eu.eventoID=2 AND mt.resultadoTipo!='penalty' GROUP BY evento_universidadeID , tipomarcacao_modalidadeID , em.sexoID  ORDER BY u.nome asc, count( *) desc \"}";

	/**
	 * Per-game version of the count above, with :id bound through dados. Grouping by jogador.ID as
	 * well gives one row per player and mark type, sorted by mark type ID and then by count.
	 */
	public static final String mGetEstatisticaJogo = "{\"sql\":\" SELECT count( * ) AS coun, u.ID as universidadeID, t.ID as marcacaoID, t.nome as tipoMarcacaoNome, pessoa.nome as jogadorNome FROM marcacao JOIN evento_universidade AS eu ON eu.ID = marcacao.evento_universidadeID JOIN universidade AS u ON u.ID = eu.universidadeID JOIN tipomarcacao_modalidade AS tm ON tm.ID = marcacao.tipomarcacao_modalidadeID JOIN tipomarcacao AS t ON t.ID = tm.tipomarcacaoID JOIN modalidade AS m ON m.ID = tm.modalidadeID JOIN jogo AS j ON j.ID = marcacao.jogoID JOIN evento_modalidade AS em ON em.ID = j.evento_modalidadeID JOIN sexo ON sexo.ID = em.sexoID JOIN jogador_jogo AS jj ON jj.ID = marcacao.jogador_jogoID JOIN jogador ON jogador.ID = jj.jogadorID JOIN pessoa ON pessoa.ID = jogador.pessoaID join jogo_tempo as jt on jt.ID = marcacao.jogo_tempoID join modalidade_tempo as mt on mt.ID = jt.modalidade_tempoID WHERE j.ID = :id AND eu.eventoID=2 AND mt.resultadoTipo != 'penalty' GROUP BY eu.ID , tipomarcacao_modalidadeID , em.sexoID, jogador.ID ORDER BY t.ID ASC , count( * ) DESC\", \"dados\":{\"id\":\"{ID}\"}}";

	/**
	 * Returns the same rows as mGetEstatisticaJogo plus the mark's sigla and the player ID. Rows
	 * are sorted by university name first, so each team's players stay together.
	 */
	public static final String mGetEstatisticaJogoJogador = "{\"sql\":\" SELECT count( * ) AS coun, u.ID as universidadeID, t.ID as marcacaoID, t.sigla as marcacaoSigla, t.nome as tipoMarcacaoNome, pessoa.nome as jogadorNome, pessoa.ID as jogadorID  FROM marcacao JOIN evento_universidade AS eu ON eu.ID = marcacao.evento_universidadeID JOIN universidade AS u ON u.ID = eu.universidadeID JOIN tipomarcacao_modalidade AS tm ON tm.ID = marcacao.tipomarcacao_modalidadeID JOIN tipomarcacao AS t ON t.ID = tm.tipomarcacaoID JOIN modalidade AS m ON m.ID = tm.modalidadeID JOIN jogo AS j ON j.ID = marcacao.jogoID JOIN evento_modalidade AS em ON em.ID = j.evento_modalidadeID JOIN sexo ON sexo.ID = em.sexoID JOIN jogador_jogo AS jj ON jj.ID = marcacao.jogador_jogoID JOIN jogador ON jogador.ID = jj.jogadorID JOIN pessoa ON pessoa.ID = jogador.pessoaID join jogo_tempo as jt on jt.ID = marcacao.jogo_tempoID join modalidade_tempo as mt on mt.ID = jt.modalidade_tempoID WHERE j.ID = :id AND eu.eventoID=2 AND mt.resultadoTipo != 'penalty' GROUP BY eu.ID , tipomarcacao_modalidadeID , em.sexoID, jogador.ID ORDER BY u.nome ASC , count( * ) DESC\", \"dados\":{\"id\":\"{ID}\"}}";

	/**
	 * Takes three independent placeholders: {ID} binds modalidadeID, {ID2} binds sexoID and {ID3}
	 * binds divisaoID. The result is the matching evento_modalidade ID within event 2.
	 */
	public static final String mGetEventoModalidade = "{\"sql\":\"select E.ID from evento_modalidade as E where E.modalidadeID = :id  AND E.sexoID = :id2 AND E.eventoID = 2 AND E.divisaoID = :id3\",\"dados\":{\"id\":\"{ID}\", \"id2\":\"{ID2}\", \"id3\":\"{ID3}\"}}";

	/**
	 * Gives average points per game for each university, modality and sex, limited to the listed
	 * modality IDs. The inner query sums tipomarcacao points per game and team outside penalty
	 * periods. Because of the left join, games without marks still count toward jogos, and the
	 * if() turns their missing sum into 0. For example, a team with 3 games and no scoring marks
	 * gets pontos 0 and media 0 rather than null.
	 */
	public static final String mGetMelhorAtaqueNew = "{\"sql\":\" select *, pontos/jogos as media from (   select m.ID as modalidadeID, u.ID as universidadeID, sexo.ID as sexoID , count(distinct j.ID) as jogos, if(sum(ma.pontos),sum(ma.pontos),0)  as pontos from universidade as u join evento_universidade as eu on eu.universidadeID = u.ID join jogo as j on (j.evento_universidade_1ID = eu.ID or j.evento_universidade_2ID = eu.ID) join evento_modalidade as em on em.ID = j.evento_modalidadeID join sexo on sexo.ID = em.sexoID join modalidade as m on m.ID = em.modalidadeID left join ( select ma.jogoID, ma.evento_universidadeID, sum(tm.pontos) as pontos from marcacao as ma join tipomarcacao_modalidade as tmm on tmm.ID = ma.tipomarcacao_modalidadeID join tipomarcacao as tm on tm.ID = tmm.tipomarcacaoID join jogo_tempo as jt on jt.ID = ma.jogo_tempoID join modalidade_tempo as mt on mt.ID = jt.modalidade_tempoID    where     \tmt.resultadoTipo != 'penalty' group by ma.jogoID, ma.evento_universidadeID  ) as ma on ma.jogoID = j.ID and eu.ID = ma.evento_universidadeID  where  eu.eventoID = 2 and  em.modalidadeID in (1, 4, 7, 10, 12)  group by eu.ID, m.ID, em.sexoID  \torder by m.nome, u.nome  ) as media \"}";

	/**
	 * Computes the same average another way. Its inner query groups by game only and applies no
	 * period filter, and the division happens directly in the select list.
	 */
	public static final String mGetMelhorAtaque = "{\"sql\":\" select m.ID as modalidadeID, u.ID as universidadeID, sexo.ID as sexoID, count(distinct j.ID) as jogos, sum(ma.pontos) as pontos, sum(ma.pontos)/count(distinct j.ID) as media  from universidade as u  join evento_universidade as eu on eu.universidadeID = u.ID  join jogo as j on (j.evento_universidade_1ID = eu.ID or j.evento_universidade_2ID = eu.ID)  join evento_modalidade as em on em.ID = j.evento_modalidadeID  join sexo on sexo.ID = em.sexoID  join modalidade as m on m.ID = em.modalidadeID  left join (  select ma.ID, ma.jogoID, sum(tm.pontos) as pontos  from  marcacao as ma  join tipomarcacao_modalidade as tmm on tmm.ID = ma.tipomarcacao_modalidadeID  join tipomarcacao as tm on tm.ID = tmm.tipomarcacaoID  group by ma.jogoID  ) as ma on ma.jogoID = j.ID  where  eu.eventoID =2 AND em.modalidadeID in (1, 4, 7, 10, 12)  group by eu.ID, m.ID, em.sexoID  order by m.nome, u.nome\"}";

	/**
	 * Read from a separate pontosAdversario route rather than built from SQL here.
	 */
	public static final String mGetMelhorDefesa = "http://scores.example/?r=site/pontosAdversario&eventoID=2";

	/**
	 * The %2F is an encoded slash, so the route reaches the server as evento/getDisputas.
	 */
	public static final String mSpecialGames = "http://scores.example/?r=evento%2FgetDisputas&id=2";

	public static final String mTipoMarcacoesJson = "{\"sql\":\"select * from tipomarcacao\"}";

	public static final String mUpdateJson = "{\"sql\":\"select * from evento_app where eventoID = 2\"}";

	/**
	 * distinct keeps one row per division even when several event modalities share it.
	 */
	public static final String mDivisoesJson = "{\"sql\":\"select distinct D.ID, D.nomeExibicao from divisao as D, evento_modalidade as E where D.ID = E.divisaoID AND E.eventoID = 2\"}";

	/**
	 * Besides the query, this sends an opt object with base64 set to the string true.
	 */
	public static final String mSetupJson = "{\"sql\":\"select * from universidade\",\"opt\":{\"base64\":\"true\"}}";

	/**
	 * Unlike the SQL bodies, {UNI_ID} and {STATUS} sit outside quotes. They must be replaced by
	 * bare JSON values for the text to parse; only {USER_ID} is quoted.
	 */
	public static final String mRegisterUserUrl = "{\"userID\":\"{USER_ID}\",\"eventoID\":2,\"universidadeID\":{UNI_ID},\"ativo\":{STATUS}}";

	public static final String mRegisterBaseUrl = "http://scores.example/?r=appuser/cadastrar&json=";

	public static final String mNewSetupBaseUrl = "http://scores.example/?r=site/sql&json=";

}
