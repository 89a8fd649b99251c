-- Stand-in for the app's web backend (for the tests and the start command): the sample data.
-- Loaded after schema.sql on every start. Ids agree with the ones the app hard-codes
-- (UniversidadeHelper, ModalidadeHelper, GinasioHelper, SexoHelper, DivisaoHelper,
-- MarcacaoHelper). The event (id 2) runs from two days ago to three days ahead, so dates are
-- relative to CURDATE(), and the live games started minutes before NOW().
-- Only stored facts are here (games, periods, scoring events, placings); scores, winners,
-- rankings and averages are computed by the server's queries.

INSERT INTO evento (ID, nome, dataInicio, dataFim) VALUES
  (1, 'Inter (edição anterior)', CURDATE() - INTERVAL 1 YEAR, CURDATE() - INTERVAL 1 YEAR + INTERVAL 5 DAY),
  (2, 'Inter', CURDATE() - INTERVAL 2 DAY, CURDATE() + INTERVAL 3 DAY);

-- The app's versionCode is 1: the row of event 2 is not newer, so no update is offered.
INSERT INTO evento_app (ID, eventoID, versao, critica_, descricao) VALUES
  (1, 1, 9, TRUE, 'Versão da edição anterior'),
  (2, 2, 1, FALSE, 'Versão atual');

INSERT INTO universidade (ID, nome, sigla, cor, torcida) VALUES
  (35, 'Araçatuba', 'ARA', '#ffe30f', 1520),
  (36, 'Araraquara', 'ARQ', '#d9261c', 1210),
  (37, 'Assis', 'ASS', '#c23030', 640),
  (38, 'Bauru', 'BAU', '#ffc90a', 1380),
  (39, 'Botucatu', 'BOT', '#f58536', 1750),
  (40, 'Guaratinguetá', 'GUA', '#ff0000', 530),
  (41, 'Jaboticabal', 'JAB', '#00a656', 820),
  (42, 'Marília', 'MAR', '#5fc4e8', 990),
  (43, 'Prudente', 'PRU', '#00a656', 1105),
  (44, 'Registro', 'REG', '#c43b3f', 310),
  (45, 'Rio Claro', 'RCL', '#cc1473', 1290),
  (46, 'Rio Preto', 'RPR', '#50b355', 870),
  (47, 'Dracena', 'DRA', '#870b0b', 260),
  (48, 'Franca', 'FRA', '#3e4194', 760),
  (49, 'Ilha Solteira', 'ILH', '#eb3437', 480),
  (50, 'Itapeva', 'ITA', '#330066', 150),
  (51, 'Ourinhos', 'OUR', '#f58536', 390),
  (52, 'Rosana', 'ROS', '#0088b5', 120),
  (53, 'São José', 'SJC', '#d41515', 680),
  (54, 'São Vicente', 'SVI', '#3247cf', 450),
  (55, 'Sorocaba', 'SOR', '#ed00a6', 720),
  (56, 'Tupã', 'TUP', '#194d1a', 210);

INSERT INTO divisao (ID, nome, nomeExibicao) VALUES
  (1, 'Primeira divisão', '1ª Divisão'),
  (2, 'Segunda divisão', '2ª Divisão');

INSERT INTO sexo (ID, nome, nomeExibicao) VALUES
  (1, 'fem', 'Feminino'),
  (2, 'masc', 'Masculino'),
  (3, 'mis', 'Misto'),
  (4, 'abs', 'Absoluto');

INSERT INTO modalidade (ID, nome) VALUES
  (1, 'Futsal'),
  (4, 'Handebol'),
  (7, 'Basquete'),
  (10, 'Vôlei'),
  (12, 'Futebol de Campo'),
  (20, 'Natação'),
  (24, 'Tênis'),
  (26, 'Tênis de Mesa'),
  (27, 'Judô - Equipe'),
  (28, 'Vôlei de Areia'),
  (29, 'Judô - Individual'),
  (30, 'Judô - Absoluto'),
  (31, 'Xadrez'),
  (38, 'Atletismo');

INSERT INTO cidade (ID, nome, uf) VALUES (1, 'Botucatu', 'SP');

INSERT INTO ginasio (ID, nome, cidadeID, endereco) VALUES
  (3, 'Ginásio Municipal de Esportes Mario Covas Junior "Ginasião"', 1, 'R. Maria Joana Feliz Diniz, s/n - Jardim Ypiranga'),
  (4, 'AAF - Associação Atlética Ferroviária de Botucatu', 1, 'R. Manoel Silva, s/n - Vila São Lucio'),
  (5, 'Ginásio e Estádio Municipal Joao Roberto Pilan "Inca"', 1, 'R. Marilia, nº 90 - Vila Antártica'),
  (6, 'EMEFEI Prof. Luiz Tácito Virgínio dos Santos "Ginasio Flamboyant"', 1, 'Rua Rosa Maria de Camargo Bassetto, nº 214 - Jardim Flamboyant'),
  (7, 'EMEF Antenor Serra "Ginásio do Serrinha"', 1, 'Av. Dr. Jaime de Almeida Pinto, nº 710'),
  (8, 'Hiroki Academia de Tênis', 1, 'Estrada Municipal dos Delegos, 225 – Parque Recreio do Hawai');

-- evento_universidade ids and divisions as in UniversidadeHelper (35 -> 2, 36 -> 3, ...).
INSERT INTO evento_universidade (ID, eventoID, universidadeID, divisaoID) VALUES
  (2, 2, 35, 1), (3, 2, 36, 1), (4, 2, 37, 1), (5, 2, 38, 1), (6, 2, 39, 1), (7, 2, 40, 1),
  (8, 2, 41, 2), (9, 2, 42, 1), (11, 2, 43, 1), (12, 2, 44, 2), (13, 2, 45, 1), (14, 2, 46, 1),
  (16, 2, 47, 2), (17, 2, 48, 1), (19, 2, 49, 1), (20, 2, 50, 2), (21, 2, 51, 2), (23, 2, 52, 2),
  (24, 2, 53, 2), (25, 2, 54, 2), (26, 2, 55, 2), (27, 2, 56, 2);

-- Competitions, with the ids ModalidadeHelper gives them (its mId).
INSERT INTO evento_modalidade (ID, eventoID, modalidadeID, sexoID, divisaoID) VALUES
  (3, 2, 1, 2, 1), (4, 2, 1, 1, 1), (5, 2, 1, 2, 2), (6, 2, 1, 1, 2),
  (7, 2, 4, 2, 1), (8, 2, 4, 1, 1), (10, 2, 4, 2, 2), (11, 2, 4, 1, 2),
  (12, 2, 7, 2, 1), (13, 2, 7, 1, 1), (14, 2, 7, 2, 2), (15, 2, 7, 1, 2),
  (16, 2, 10, 2, 1), (17, 2, 10, 1, 1), (18, 2, 10, 2, 2), (19, 2, 10, 1, 2),
  (20, 2, 12, 2, 1), (21, 2, 12, 2, 2),
  (22, 2, 24, 2, 1), (23, 2, 24, 1, 1), (24, 2, 24, 2, 2), (25, 2, 24, 1, 2),
  (26, 2, 26, 2, 1), (27, 2, 26, 1, 1), (28, 2, 26, 2, 2), (29, 2, 26, 1, 2),
  (30, 2, 28, 2, 1), (31, 2, 28, 1, 1), (32, 2, 28, 2, 2), (33, 2, 28, 1, 2),
  (34, 2, 27, 2, 1), (35, 2, 29, 2, 1), (36, 2, 29, 1, 1), (37, 2, 30, 2, 2),
  (102, 2, 20, 1, 1), (103, 2, 20, 1, 2),
  (104, 2, 31, 3, 1), (105, 2, 31, 3, 2),
  (106, 2, 38, 1, 1), (107, 2, 38, 1, 2);

INSERT INTO modalidade_tempo (ID, modalidadeID, nome, ordinal, duracao, resultadoTipo) VALUES
  (1, 1, '1º Tempo', 1, 20, 'normal'),
  (2, 1, '2º Tempo', 2, 20, 'normal'),
  (3, 1, 'Pênaltis', 3, 10, 'penalty'),
  (4, 4, '1º Tempo', 1, 30, 'normal'),
  (5, 4, '2º Tempo', 2, 30, 'normal'),
  (6, 4, 'Tiros de 7 metros', 3, 10, 'penalty'),
  (7, 7, '1º Quarto', 1, 10, 'normal'),
  (8, 7, '2º Quarto', 2, 10, 'normal'),
  (9, 7, '3º Quarto', 3, 10, 'normal'),
  (10, 7, '4º Quarto', 4, 10, 'normal'),
  (11, 7, 'Prorrogação', 5, 5, 'prorrogacao'),
  (12, 10, '1º Set', 1, 25, 'set'),
  (13, 10, '2º Set', 2, 25, 'set'),
  (14, 10, '3º Set', 3, 25, 'set'),
  (15, 10, '4º Set', 4, 25, 'set'),
  (16, 10, '5º Set', 5, 15, 'set'),
  (17, 12, '1º Tempo', 1, 45, 'normal'),
  (18, 12, '2º Tempo', 2, 45, 'normal'),
  (19, 12, 'Pênaltis', 3, 15, 'penalty');

-- The ids MarcacaoHelper knows (1..19).
INSERT INTO tipomarcacao (ID, nome, sigla, pontos, pontosAdversario) VALUES
  (1, 'Gol', 'G', 1, 0),
  (2, 'Falta', 'F', 0, 0),
  (3, 'Gol contra', 'GC', 0, 1),
  (4, 'Cartão amarelo', 'CA', 0, 0),
  (5, 'Cartão vermelho', 'CV', 0, 0),
  (6, 'Lance livre', 'LL', 1, 0),
  (7, 'Cesta de 3', 'C3', 3, 0),
  (8, 'Ponto de ataque', 'ATQ', 1, 0),
  (9, 'Cesta de 2', 'C2', 2, 0),
  (10, 'Rebote', 'REB', 0, 0),
  (11, 'Assistência', 'AST', 0, 0),
  (12, 'Toco', 'TOC', 0, 0),
  (13, 'Roubada de bola', 'RB', 0, 0),
  (14, 'Falta pessoal', 'FP', 0, 0),
  (15, 'Ponto de bloqueio', 'BLQ', 1, 0),
  (16, 'Ponto de saque', 'SAQ', 1, 0),
  (17, 'Assistência', 'AST', 0, 0),
  (18, 'Erro', 'ERR', 0, 1),
  (19, 'Dois minutos', '2MIN', 0, 0);

-- ID = modalidadeID * 100 + tipomarcacaoID.
INSERT INTO tipomarcacao_modalidade (ID, tipomarcacaoID, modalidadeID) VALUES
  (101, 1, 1), (102, 2, 1), (103, 3, 1), (104, 4, 1), (105, 5, 1), (117, 17, 1),
  (401, 1, 4), (402, 2, 4), (404, 4, 4), (405, 5, 4), (417, 17, 4), (419, 19, 4),
  (706, 6, 7), (707, 7, 7), (709, 9, 7), (710, 10, 7), (711, 11, 7), (712, 12, 7), (713, 13, 7), (714, 14, 7),
  (1008, 8, 10), (1015, 15, 10), (1016, 16, 10), (1018, 18, 10),
  (1201, 1, 12), (1202, 2, 12), (1203, 3, 12), (1204, 4, 12), (1205, 5, 12), (1217, 17, 12);

INSERT INTO tipomarcacao_frase (ID, tipomarcacaoID, frase) VALUES
  (1, 1, '{pessoa.nome} marca gol para {universidade.nome}!'),
  (2, 1, 'É gol de {universidade.nome}!'),
  (3, 2, 'Falta cometida por {pessoa.nome}, de {universidade.nome}'),
  (4, 3, 'Gol contra de {pessoa.nome}, de {universidade.nome}'),
  (5, 4, 'Cartão amarelo para {pessoa.nome}, de {universidade.nome}'),
  (6, 5, 'Cartão vermelho para {pessoa.nome}, de {universidade.nome}'),
  (7, 6, 'Lance livre convertido para {universidade.nome}'),
  (8, 7, 'Cesta de três pontos para {universidade.nome}!'),
  (9, 8, 'Ponto de ataque de {universidade.nome}'),
  (10, 9, 'Cesta de dois pontos para {universidade.nome}'),
  (11, 10, 'Rebote de {universidade.nome}'),
  (12, 11, 'Assistência de {pessoa.nome} para {universidade.nome}'),
  (13, 12, 'Toco de {universidade.nome}!'),
  (14, 13, 'Bola roubada por {universidade.nome}'),
  (15, 14, 'Falta pessoal de {universidade.nome}'),
  (16, 15, 'Ponto de bloqueio de {universidade.nome}'),
  (17, 16, 'Ace! Ponto de saque de {universidade.nome}'),
  (18, 17, 'Assistência de {pessoa.nome} para {universidade.nome}'),
  (19, 18, 'Erro de {universidade.nome}'),
  (20, 19, 'Dois minutos de exclusão para {pessoa.nome}, de {universidade.nome}');

-- Games: (ID, competition, name, date, venue, side 1, side 2, status, nivel, next game).
-- Basquete feminino, 1ª divisão (evento_modalidade 13): a whole bracket from the oitavas to a
-- finished final, two and one days ago at the Inca.
INSERT INTO jogo (ID, evento_modalidadeID, nome, data, ginasioID, evento_universidade_1ID, evento_universidade_2ID, status, nivel, paiID) VALUES
  (111, 13, 'Final', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '20:00'), 5, 2, 9, 'finalizado', 1, NULL),
  (109, 13, 'Semifinal 1', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '15:00'), 5, 2, 14, 'finalizado', 2, 111),
  (110, 13, 'Semifinal 2', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '16:30'), 5, 9, 19, 'finalizado', 2, 111),
  (105, 13, 'Quartas 1', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '19:00'), 5, 2, 3, 'finalizado', 3, 109),
  (106, 13, 'Quartas 2', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '20:30'), 5, 14, 6, 'finalizado', 3, 109),
  (107, 13, 'Quartas 3', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '09:00'), 5, 17, 9, 'finalizado', 3, 110),
  (108, 13, 'Quartas 4', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '10:30'), 5, 19, 11, 'finalizado', 3, 110),
  (101, 13, 'Oitavas 1', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '09:00'), 5, 3, 4, 'finalizado', 4, 105),
  (102, 13, 'Oitavas 2', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '10:30'), 5, 5, 6, 'finalizado', 4, 106),
  (103, 13, 'Oitavas 3', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '14:00'), 5, 7, 9, 'finalizado', 4, 107),
  (104, 13, 'Oitavas 4', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '15:30'), 5, 11, 13, 'finalizado', 4, 108);

-- Futsal masculino, 1ª divisão (3), Ginasião: a finished game, one decided on penalties, a live
-- one, games to come, a semifinal whose sides are not known yet and a final without a date.
INSERT INTO jogo (ID, evento_modalidadeID, nome, data, ginasioID, evento_universidade_1ID, evento_universidade_2ID, status, nivel, paiID) VALUES
  (207, 3, 'Final', NULL, 3, NULL, NULL, 'naoDefinido', 1, NULL),
  (205, 3, 'Semifinal 1', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '19:00'), 3, 2, 9, 'definido', 2, 207),
  (206, 3, 'Semifinal 2', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '20:30'), 3, NULL, NULL, 'naoDefinido', 2, 207),
  (201, 3, 'Quartas 1', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '19:00'), 3, 2, 6, 'finalizado', 3, 205),
  (202, 3, 'Quartas 2', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '20:30'), 3, 9, 11, 'finalizado', 3, 205),
  (203, 3, 'Quartas 3', DATE_FORMAT(NOW() - INTERVAL 40 MINUTE, '%Y-%m-%d %H:%i:00'), 3, 13, 17, 'iniciado', 3, 206),
  (204, 3, 'Quartas 4', TIMESTAMP(CURDATE(), '21:00'), 3, 3, 19, 'definido', 3, 206);

-- Vôlei (Serrinha): masculino 1ª divisão (16) with a finished four-set semifinal and a final whose
-- time is not set (00:00:00); feminino 1ª divisão (17) with a live game in its third set.
INSERT INTO jogo (ID, evento_modalidadeID, nome, data, ginasioID, evento_universidade_1ID, evento_universidade_2ID, status, nivel, paiID) VALUES
  (306, 16, 'Final', TIMESTAMP(CURDATE() + INTERVAL 2 DAY, '00:00'), 7, 2, NULL, 'naoDefinido', 1, NULL),
  (302, 16, 'Semifinal 1', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '10:00'), 7, 2, 13, 'finalizado', 2, 306),
  (307, 16, 'Semifinal 2', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '17:00'), 7, 7, 11, 'definido', 2, 306),
  (303, 17, 'Semifinal 1', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '10:00'), 7, NULL, NULL, 'naoDefinido', 2, NULL),
  (301, 17, 'Quartas 1', DATE_FORMAT(NOW() - INTERVAL 70 MINUTE, '%Y-%m-%d %H:%i:00'), 7, 2, 5, 'iniciado', 3, 303),
  (304, 17, 'Quartas 2', TIMESTAMP(CURDATE(), '18:00'), 7, 17, 6, 'definido', 3, 303);

-- 2ª divisão at the AAF: handebol masculino (10) with a live semifinal, futsal feminino (6) with a
-- finished final, vôlei feminino (19) with a final to come.
INSERT INTO jogo (ID, evento_modalidadeID, nome, data, ginasioID, evento_universidade_1ID, evento_universidade_2ID, status, nivel, paiID) VALUES
  (404, 10, 'Final', TIMESTAMP(CURDATE() + INTERVAL 2 DAY, '16:00'), 4, NULL, NULL, 'naoDefinido', 1, NULL),
  (401, 10, 'Semifinal 1', DATE_FORMAT(NOW() - INTERVAL 20 MINUTE, '%Y-%m-%d %H:%i:00'), 4, 8, 26, 'iniciado', 2, 404),
  (405, 10, 'Semifinal 2', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '09:00'), 4, 20, 27, 'definido', 2, 404),
  (402, 6, 'Final', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '11:00'), 4, 12, 23, 'finalizado', 1, NULL),
  (403, 19, 'Final', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '11:00'), 4, 21, 24, 'definido', 1, NULL);

-- Basquete masculino 1ª divisão (12): a live final in its fourth quarter. Futebol de campo (Inca):
-- masculino 1ª divisão (20) to come, 2ª divisão (21) finished.
INSERT INTO jogo (ID, evento_modalidadeID, nome, data, ginasioID, evento_universidade_1ID, evento_universidade_2ID, status, nivel, paiID) VALUES
  (501, 12, 'Final', DATE_FORMAT(NOW() - INTERVAL 50 MINUTE, '%Y-%m-%d %H:%i:00'), 5, 7, 9, 'iniciado', 1, NULL),
  (601, 20, 'Final', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '15:00'), 5, 2, 14, 'definido', 1, NULL),
  (602, 21, 'Final', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '16:00'), 5, 25, 16, 'finalizado', 1, NULL);

-- Handebol (Flamboyant): feminino 1ª divisão (8) to come, masculino 1ª divisão (7) finished.
-- Tênis masculino 1ª divisão (22) at the Hiroki.
INSERT INTO jogo (ID, evento_modalidadeID, nome, data, ginasioID, evento_universidade_1ID, evento_universidade_2ID, status, nivel, paiID) VALUES
  (703, 8, 'Final', TIMESTAMP(CURDATE() + INTERVAL 3 DAY, '00:00'), 6, NULL, NULL, 'naoDefinido', 1, NULL),
  (701, 8, 'Semifinal 1', TIMESTAMP(CURDATE() + INTERVAL 2 DAY, '10:00'), 6, 2, 9, 'definido', 2, 703),
  (702, 8, 'Semifinal 2', TIMESTAMP(CURDATE() + INTERVAL 2 DAY, '11:30'), 6, 5, 17, 'definido', 2, 703),
  (705, 7, 'Final', TIMESTAMP(CURDATE() - INTERVAL 2 DAY, '16:00'), 6, 6, 14, 'finalizado', 1, NULL),
  (801, 22, 'Final', TIMESTAMP(CURDATE(), '16:00'), 8, 2, 17, 'definido', 1, NULL);

-- Special events (evento/getDisputas), for the sports ModalidadeHelper marks as timed.
INSERT INTO disputa (ID, evento_modalidadeID, nome, data, ginasioID) VALUES
  (1, 106, 'Atletismo - provas de pista', TIMESTAMP(CURDATE(), '08:00'), 5),
  (2, 106, 'Atletismo - provas de campo', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '08:00'), 5),
  (3, 107, 'Atletismo', TIMESTAMP(CURDATE(), '09:30'), 5),
  (4, 102, 'Natação - eliminatórias', TIMESTAMP(CURDATE() - INTERVAL 1 DAY, '09:00'), 4),
  (5, 102, 'Natação - finais', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '14:00'), 4),
  (6, 103, 'Natação', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '16:00'), 4),
  (7, 26, 'Tênis de mesa', TIMESTAMP(CURDATE(), '13:00'), 5),
  (8, 29, 'Tênis de mesa', TIMESTAMP(CURDATE() + INTERVAL 2 DAY, '13:00'), 5),
  (9, 35, 'Judô individual', TIMESTAMP(CURDATE() + INTERVAL 2 DAY, '09:00'), 6),
  (10, 104, 'Xadrez', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '09:00'), 3),
  (11, 105, 'Xadrez', TIMESTAMP(CURDATE() + INTERVAL 1 DAY, '09:00'), 4);

-- Placings and penalties of the general ranking (evento/getUniversidades sums and ranks them).
-- Tupã (27) has none yet.
INSERT INTO evento_classificacao (eventoID, evento_universidadeID, evento_modalidadeID, colocacao, pontos, penalidades, descricao) VALUES
  (2, 2, 13, 1, 13, 0, 'Basquete feminino'), (2, 9, 13, 2, 10, 0, 'Basquete feminino'),
  (2, 14, 13, 3, 8, 0, 'Basquete feminino'), (2, 19, 13, 3, 8, 0, 'Basquete feminino'),
  (2, 3, 13, 5, 5, 0, 'Basquete feminino'), (2, 6, 13, 5, 5, 0, 'Basquete feminino'),
  (2, 17, 13, 5, 5, 0, 'Basquete feminino'), (2, 11, 13, 5, 5, 0, 'Basquete feminino'),
  (2, 4, 13, 9, 3, 0, 'Basquete feminino'), (2, 5, 13, 9, 3, 0, 'Basquete feminino'),
  (2, 7, 13, 9, 3, 0, 'Basquete feminino'), (2, 13, 13, 9, 3, 0, 'Basquete feminino'),
  (2, 6, 7, 1, 13, 0, 'Handebol masculino'), (2, 14, 7, 2, 10, 0, 'Handebol masculino'),
  (2, 5, 106, 1, 13, 0, 'Atletismo feminino'), (2, 2, 106, 2, 10, 0, 'Atletismo feminino'),
  (2, 13, 106, 3, 8, 0, 'Atletismo feminino'), (2, 9, 106, 4, 7, 0, 'Atletismo feminino'),
  (2, 17, 104, 1, 13, 0, 'Xadrez'), (2, 3, 104, 2, 10, 0, 'Xadrez'), (2, 9, 104, 3, 8, 0, 'Xadrez'),
  (2, 4, NULL, NULL, 0, 3, 'W.O. no handebol feminino'),
  (2, 11, NULL, NULL, 0, 2, 'Atraso na apresentação'),
  (2, 12, 6, 1, 13, 0, 'Futsal feminino'), (2, 23, 6, 2, 10, 0, 'Futsal feminino'),
  (2, 25, 21, 1, 13, 0, 'Futebol de campo'), (2, 16, 21, 2, 10, 0, 'Futebol de campo'),
  (2, 24, 107, 1, 13, 0, 'Atletismo feminino'), (2, 21, 107, 2, 10, 0, 'Atletismo feminino'),
  (2, 8, 107, 3, 8, 0, 'Atletismo feminino'),
  (2, 26, 105, 1, 13, 0, 'Xadrez'), (2, 20, 105, 2, 10, 0, 'Xadrez'), (2, 12, 105, 3, 8, 0, 'Xadrez'),
  (2, 26, NULL, NULL, 0, 2, 'Conduta antidesportiva');

-- ---------------------------------------------------------------------------------------------
-- Athletes, periods and scoring events of the games that have started. They are generated from
-- the small plans below so that each game's score is easy to read here; what the server answers
-- is computed from the generated rows.

-- Numbers 1..60.
CREATE TEMPORARY TABLE _n (n INT PRIMARY KEY);
INSERT INTO _n (n)
  SELECT 1 + d.d + 10 * t.t
  FROM (SELECT 0 d UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4
        UNION ALL SELECT 5 UNION ALL SELECT 6 UNION ALL SELECT 7 UNION ALL SELECT 8 UNION ALL SELECT 9) d,
       (SELECT 0 t UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 4 UNION ALL SELECT 5) t;

-- Six athletes per university and competition that has a started game:
-- jogador.ID = pessoa.ID = evento_modalidadeID * 1000 + evento_universidadeID * 10 + k.
CREATE TEMPORARY TABLE _equipe (em INT, eu INT, sexo INT, PRIMARY KEY (em, eu));
INSERT IGNORE INTO _equipe (em, eu, sexo)
  SELECT j.evento_modalidadeID, j.evento_universidade_1ID, em.sexoID
  FROM jogo j JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID
  WHERE j.status IN ('iniciado', 'finalizado')
  UNION
  SELECT j.evento_modalidadeID, j.evento_universidade_2ID, em.sexoID
  FROM jogo j JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID
  WHERE j.status IN ('iniciado', 'finalizado');

INSERT INTO pessoa (ID, nome)
  SELECT e.em * 1000 + e.eu * 10 + n.n,
         CONCAT(IF(e.sexo = 1,
                   ELT(1 + (e.eu * 5 + n.n * 7) MOD 12, 'Ana', 'Beatriz', 'Camila', 'Daniela', 'Fernanda',
                       'Gabriela', 'Juliana', 'Larissa', 'Mariana', 'Natália', 'Paula', 'Renata'),
                   ELT(1 + (e.eu * 5 + n.n * 7) MOD 12, 'André', 'Bruno', 'Carlos', 'Diego', 'Eduardo',
                       'Felipe', 'Gustavo', 'Henrique', 'Lucas', 'Marcelo', 'Rafael', 'Thiago')),
                IF(n.n IN (2, 5),
                   CONCAT(' ', IF(e.sexo = 1,
                                  ELT(1 + (e.eu + n.n) MOD 4, 'Aparecida', 'Cristina', 'Helena', 'Luiza'),
                                  ELT(1 + (e.eu + n.n) MOD 4, 'Augusto', 'Henrique', 'Vitor', 'José'))),
                   ''),
                ' ',
                ELT(1 + (e.eu * 3 + n.n * 5 + e.em) MOD 16, 'Almeida', 'Barbosa', 'Cardoso', 'Costa',
                    'Ferreira', 'Gomes', 'Lima', 'Martins', 'Oliveira', 'Pereira', 'Ribeiro', 'Rocha',
                    'Santos', 'Silva', 'Souza', 'Teixeira'))
  FROM _equipe e JOIN _n n ON n.n <= 6;

INSERT INTO jogador (ID, pessoaID, evento_universidadeID, evento_modalidadeID, numero)
  SELECT e.em * 1000 + e.eu * 10 + n.n, e.em * 1000 + e.eu * 10 + n.n, e.eu, e.em, (n.n * 3 + e.eu) MOD 20 + 1
  FROM _equipe e JOIN _n n ON n.n <= 6;

-- All six of each side listed for each started game: jogador_jogo.ID = jogo * 100 + side * 10 + k.
INSERT INTO jogador_jogo (ID, jogadorID, jogoID)
  SELECT j.ID * 100 + 10 + n.n, j.evento_modalidadeID * 1000 + j.evento_universidade_1ID * 10 + n.n, j.ID
  FROM jogo j JOIN _n n ON n.n <= 6
  WHERE j.status IN ('iniciado', 'finalizado')
  UNION ALL
  SELECT j.ID * 100 + 20 + n.n, j.evento_modalidadeID * 1000 + j.evento_universidade_2ID * 10 + n.n, j.ID
  FROM jogo j JOIN _n n ON n.n <= 6
  WHERE j.status IN ('iniciado', 'finalizado');

-- Periods played: (game, how many regular periods or sets, whether the last one is still on).
-- Each period starts 5 minutes after the one before it ended.
CREATE TEMPORARY TABLE _periodos (jogoID INT PRIMARY KEY, periodos INT, aberto BOOLEAN);
INSERT INTO _periodos (jogoID, periodos, aberto) VALUES
  (101, 4, FALSE), (102, 4, FALSE), (103, 4, FALSE), (104, 4, FALSE), (105, 4, FALSE),
  (106, 4, FALSE), (107, 4, FALSE), (108, 4, FALSE), (109, 4, FALSE), (110, 4, FALSE),
  (111, 4, FALSE), (201, 2, FALSE), (202, 2, FALSE), (302, 4, FALSE), (402, 2, FALSE),
  (602, 2, FALSE), (705, 2, FALSE),
  (203, 2, TRUE), (301, 3, TRUE), (401, 1, TRUE), (501, 4, TRUE);

INSERT INTO jogo_tempo (jogoID, modalidade_tempoID, inicio, fim)
  SELECT p.jogoID, mt.ID,
         j.data + INTERVAL (mt.ordinal - 1) * (mt.duracao + 5) MINUTE,
         IF(p.aberto AND mt.ordinal = p.periodos, NULL,
            j.data + INTERVAL ((mt.ordinal - 1) * (mt.duracao + 5) + mt.duracao) MINUTE)
  FROM _periodos p
  JOIN jogo j ON j.ID = p.jogoID
  JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID
  JOIN modalidade_tempo mt ON mt.modalidadeID = em.modalidadeID
   AND mt.resultadoTipo IN ('normal', 'set') AND mt.ordinal <= p.periodos
  ORDER BY p.jogoID, mt.ordinal;

-- Game 202 went to penalties.
INSERT INTO jogo_tempo (jogoID, modalidade_tempoID, inicio, fim)
  SELECT j.ID, mt.ID,
         j.data + INTERVAL (mt.ordinal - 1) * 25 MINUTE,
         j.data + INTERVAL ((mt.ordinal - 1) * 25 + mt.duracao) MINUTE
  FROM jogo j JOIN modalidade_tempo mt ON mt.modalidadeID = 1 AND mt.resultadoTipo = 'penalty'
  WHERE j.ID = 202;

-- Scoring plan: (game, side 1|2, period ordinal or 0 for "spread over the regular periods",
-- tipomarcacao, how many). pontos of a kind go to the side that made it, pontosAdversario (own
-- goal, volleyball error) to the other side.
CREATE TEMPORARY TABLE _plano (jogoID INT, lado INT, ordinal INT, tipo INT, qtd INT);
INSERT INTO _plano (jogoID, lado, ordinal, tipo, qtd) VALUES
  -- Basquete feminino bracket: 9 = cesta de 2, 7 = cesta de 3, 6 = lance livre.
  (101, 1, 0, 9, 12), (101, 1, 0, 7, 2), (101, 1, 0, 6, 4), (101, 2, 0, 9, 10), (101, 2, 0, 7, 1), (101, 2, 0, 6, 5),
  (102, 1, 0, 9, 9), (102, 1, 0, 7, 2), (102, 1, 0, 6, 3), (102, 2, 0, 9, 11), (102, 2, 0, 7, 3), (102, 2, 0, 6, 2),
  (103, 1, 0, 9, 10), (103, 1, 0, 7, 1), (103, 1, 0, 6, 6), (103, 2, 0, 9, 13), (103, 2, 0, 7, 2), (103, 2, 0, 6, 3),
  (104, 1, 0, 9, 14), (104, 1, 0, 7, 2), (104, 1, 0, 6, 4), (104, 2, 0, 9, 12), (104, 2, 0, 7, 1), (104, 2, 0, 6, 5),
  (105, 1, 0, 9, 15), (105, 1, 0, 7, 3), (105, 1, 0, 6, 5), (105, 2, 0, 9, 11), (105, 2, 0, 7, 2), (105, 2, 0, 6, 6),
  (106, 1, 0, 9, 12), (106, 1, 0, 7, 3), (106, 1, 0, 6, 3), (106, 2, 0, 9, 11), (106, 2, 0, 7, 2), (106, 2, 0, 6, 4),
  (107, 1, 0, 9, 10), (107, 1, 0, 7, 2), (107, 1, 0, 6, 5), (107, 2, 0, 9, 12), (107, 2, 0, 7, 3), (107, 2, 0, 6, 3),
  (108, 1, 0, 9, 13), (108, 1, 0, 7, 1), (108, 1, 0, 6, 6), (108, 2, 0, 9, 12), (108, 2, 0, 7, 2), (108, 2, 0, 6, 2),
  (109, 1, 0, 9, 14), (109, 1, 0, 7, 2), (109, 1, 0, 6, 4), (109, 2, 0, 9, 13), (109, 2, 0, 7, 1), (109, 2, 0, 6, 4),
  (110, 1, 0, 9, 12), (110, 1, 0, 7, 3), (110, 1, 0, 6, 5), (110, 2, 0, 9, 11), (110, 2, 0, 7, 2), (110, 2, 0, 6, 7),
  (111, 1, 0, 9, 13), (111, 1, 0, 7, 3), (111, 1, 0, 6, 3), (111, 2, 0, 9, 12), (111, 2, 0, 7, 2), (111, 2, 0, 6, 5),
  -- Basquete masculino final, live.
  (501, 1, 0, 9, 11), (501, 1, 0, 7, 2), (501, 1, 0, 6, 3), (501, 2, 0, 9, 9), (501, 2, 0, 7, 3), (501, 2, 0, 6, 2),
  -- Futsal: 1 = gol, 3 = gol contra; 202 is 2 x 2 and 4 x 3 on penalties (period 3).
  (201, 1, 0, 1, 3), (201, 2, 0, 1, 2),
  (202, 1, 0, 1, 1), (202, 2, 0, 3, 1), (202, 2, 0, 1, 2), (202, 1, 3, 1, 4), (202, 2, 3, 1, 3),
  (203, 1, 0, 1, 1), (203, 2, 0, 1, 1),
  (402, 1, 0, 1, 4), (402, 2, 0, 1, 1),
  -- Handebol and futebol de campo.
  (401, 1, 0, 1, 9), (401, 2, 0, 1, 7),
  (705, 1, 0, 1, 24), (705, 2, 0, 1, 21),
  (602, 1, 0, 1, 2),
  -- Vôlei, set by set: 8 = ataque, 15 = bloqueio, 16 = saque, 18 = erro (a point for the other
  -- side). 302: 25x18, 23x25, 25x21, 25x19. 301 (live): 25x20, 22x25, 10x8.
  (302, 1, 1, 8, 14), (302, 1, 1, 15, 4), (302, 1, 1, 16, 3), (302, 1, 1, 18, 3),
  (302, 2, 1, 8, 10), (302, 2, 1, 15, 3), (302, 2, 1, 16, 2), (302, 2, 1, 18, 4),
  (302, 1, 2, 8, 13), (302, 1, 2, 15, 3), (302, 1, 2, 16, 2), (302, 1, 2, 18, 4),
  (302, 2, 2, 8, 14), (302, 2, 2, 15, 4), (302, 2, 2, 16, 3), (302, 2, 2, 18, 5),
  (302, 1, 3, 8, 15), (302, 1, 3, 15, 3), (302, 1, 3, 16, 3), (302, 1, 3, 18, 4),
  (302, 2, 3, 8, 12), (302, 2, 3, 15, 3), (302, 2, 3, 16, 2), (302, 2, 3, 18, 4),
  (302, 1, 4, 8, 16), (302, 1, 4, 15, 3), (302, 1, 4, 16, 2), (302, 1, 4, 18, 4),
  (302, 2, 4, 8, 11), (302, 2, 4, 15, 2), (302, 2, 4, 16, 2), (302, 2, 4, 18, 4),
  (301, 1, 1, 8, 14), (301, 1, 1, 15, 4), (301, 1, 1, 16, 3), (301, 1, 1, 18, 4),
  (301, 2, 1, 8, 11), (301, 2, 1, 15, 3), (301, 2, 1, 16, 2), (301, 2, 1, 18, 4),
  (301, 1, 2, 8, 12), (301, 1, 2, 15, 3), (301, 1, 2, 16, 2), (301, 1, 2, 18, 5),
  (301, 2, 2, 8, 14), (301, 2, 2, 15, 3), (301, 2, 2, 16, 3), (301, 2, 2, 18, 5),
  (301, 1, 3, 8, 6), (301, 1, 3, 15, 1), (301, 1, 3, 16, 1), (301, 1, 3, 18, 2),
  (301, 2, 3, 8, 5), (301, 2, 3, 15, 1), (301, 2, 3, 18, 2);

-- Events that score nothing (fouls, cards, rebounds, assists, ...): for every side of every
-- started game, base + a spread that varies with the game and the side.
CREATE TEMPORARY TABLE _estat (tipo INT PRIMARY KEY, base INT, faixa INT);
INSERT INTO _estat (tipo, base, faixa) VALUES
  (2, 3, 4), (4, 0, 3), (5, 0, 2), (10, 7, 6), (11, 3, 5), (12, 0, 4), (13, 2, 4), (14, 6, 5),
  (17, 0, 3), (19, 0, 3);

INSERT INTO _plano (jogoID, lado, ordinal, tipo, qtd)
  SELECT j.ID, l.lado, 0, e.tipo, e.base + (j.ID * 7 + l.lado * 3 + e.tipo) MOD e.faixa
  FROM jogo j
  JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID
  JOIN (SELECT 1 AS lado UNION ALL SELECT 2) l
  JOIN tipomarcacao_modalidade tmm ON tmm.modalidadeID = em.modalidadeID
  JOIN _estat e ON e.tipo = tmm.tipomarcacaoID
  WHERE j.status IN ('iniciado', 'finalizado');

-- The events themselves: the n-th event of a plan row goes to athlete 1 + (5n + 3 kind + side)
-- mod 6 of its side, to the given period (or round-robin over the regular periods), at a time
-- of day inside that period (inside the part already played, for a period still on).
INSERT INTO marcacao (jogoID, evento_universidadeID, tipomarcacao_modalidadeID, jogador_jogoID, jogo_tempoID, horario)
  SELECT p.jogoID,
         IF(p.lado = 1, j.evento_universidade_1ID, j.evento_universidade_2ID),
         em.modalidadeID * 100 + p.tipo,
         p.jogoID * 100 + p.lado * 10 + 1 + (n.n * 5 + p.tipo * 3 + p.lado) MOD 6,
         jt.ID,
         TIME(jt.inicio + INTERVAL (1 + (n.n * 97 + p.tipo * 31 + p.lado * 13)
              MOD GREATEST(3, IF(jt.fim IS NULL, LEAST(mt.duracao * 60, TIMESTAMPDIFF(SECOND, jt.inicio, NOW())),
                                 mt.duracao * 60) - 2)) SECOND)
  FROM _plano p
  JOIN _n n ON n.n <= p.qtd
  JOIN jogo j ON j.ID = p.jogoID
  JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID
  LEFT JOIN (SELECT jt2.jogoID, COUNT(*) AS k
             FROM jogo_tempo jt2 JOIN modalidade_tempo mt2 ON mt2.ID = jt2.modalidade_tempoID
             WHERE mt2.resultadoTipo = 'normal'
             GROUP BY jt2.jogoID) kk ON kk.jogoID = p.jogoID
  JOIN jogo_tempo jt ON jt.jogoID = p.jogoID
  JOIN modalidade_tempo mt ON mt.ID = jt.modalidade_tempoID
   AND mt.ordinal = IF(p.ordinal = 0, 1 + (n.n - 1 + p.lado) MOD kk.k, p.ordinal)
  ORDER BY jt.inicio, p.jogoID, n.n, p.lado, p.tipo;

DROP TEMPORARY TABLE _plano;
DROP TEMPORARY TABLE _estat;
DROP TEMPORARY TABLE _periodos;
DROP TEMPORARY TABLE _equipe;
DROP TEMPORARY TABLE _n;
