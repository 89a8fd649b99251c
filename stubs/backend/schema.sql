-- Stand-in for the app's web backend (for the tests and the start command): the MariaDB schema.
-- Table and column names are the ones the app's SQL strings use (KnUrls, the tasks and the
-- fragments); the rest follows the JSON the app's parsers read. BackendListener loads this file,
-- then data.sql, into a fresh database `inter` on every start.

CREATE TABLE evento (
  ID INT PRIMARY KEY,
  nome VARCHAR(100) NOT NULL,
  dataInicio DATE,
  dataFim DATE
);

-- The app's update check: `versao` is compared with the app's versionCode; `critica_` (with the
-- trailing underscore) makes the update mandatory.
CREATE TABLE evento_app (
  ID INT AUTO_INCREMENT PRIMARY KEY,
  eventoID INT NOT NULL,
  versao INT NOT NULL,
  critica_ BOOLEAN NOT NULL DEFAULT FALSE,
  descricao VARCHAR(255),
  FOREIGN KEY (eventoID) REFERENCES evento (ID)
);

CREATE TABLE universidade (
  ID INT PRIMARY KEY,
  nome VARCHAR(100) NOT NULL,
  sigla VARCHAR(20),
  cor VARCHAR(7) NOT NULL,
  torcida INT NOT NULL DEFAULT 0
);

CREATE TABLE divisao (
  ID INT PRIMARY KEY,
  nome VARCHAR(50) NOT NULL,
  nomeExibicao VARCHAR(50) NOT NULL
);

CREATE TABLE sexo (
  ID INT PRIMARY KEY,
  nome VARCHAR(20) NOT NULL,
  nomeExibicao VARCHAR(30) NOT NULL
);

CREATE TABLE modalidade (
  ID INT PRIMARY KEY,
  nome VARCHAR(60) NOT NULL
);

CREATE TABLE cidade (
  ID INT PRIMARY KEY,
  nome VARCHAR(100) NOT NULL,
  uf CHAR(2)
);

CREATE TABLE ginasio (
  ID INT PRIMARY KEY,
  nome VARCHAR(150) NOT NULL,
  cidadeID INT NOT NULL,
  endereco VARCHAR(200),
  FOREIGN KEY (cidadeID) REFERENCES cidade (ID)
);

CREATE TABLE evento_universidade (
  ID INT PRIMARY KEY,
  eventoID INT NOT NULL,
  universidadeID INT NOT NULL,
  divisaoID INT NOT NULL,
  UNIQUE (eventoID, universidadeID),
  FOREIGN KEY (eventoID) REFERENCES evento (ID),
  FOREIGN KEY (universidadeID) REFERENCES universidade (ID),
  FOREIGN KEY (divisaoID) REFERENCES divisao (ID)
);

-- One competition of the event: a sport for one sex in one division.
CREATE TABLE evento_modalidade (
  ID INT PRIMARY KEY,
  eventoID INT NOT NULL,
  modalidadeID INT NOT NULL,
  sexoID INT NOT NULL,
  divisaoID INT NOT NULL,
  FOREIGN KEY (eventoID) REFERENCES evento (ID),
  FOREIGN KEY (modalidadeID) REFERENCES modalidade (ID),
  FOREIGN KEY (sexoID) REFERENCES sexo (ID),
  FOREIGN KEY (divisaoID) REFERENCES divisao (ID)
);

-- A game of a knockout bracket: nivel 1 final, 2 semifinal, 3 quartas, 4 oitavas; paiID is the
-- game its winner goes on to. A side not known yet is NULL, and so is a date not set yet. Scores,
-- winners and losers are not stored: they are computed from `marcacao`.
CREATE TABLE jogo (
  ID INT PRIMARY KEY,
  evento_modalidadeID INT NOT NULL,
  nome VARCHAR(100) NOT NULL,
  data DATETIME NULL,
  ginasioID INT NULL,
  evento_universidade_1ID INT NULL,
  evento_universidade_2ID INT NULL,
  status ENUM('naoDefinido', 'definido', 'iniciado', 'finalizado') NOT NULL DEFAULT 'naoDefinido',
  nivel TINYINT NOT NULL,
  paiID INT NULL,
  FOREIGN KEY (evento_modalidadeID) REFERENCES evento_modalidade (ID),
  FOREIGN KEY (ginasioID) REFERENCES ginasio (ID),
  FOREIGN KEY (evento_universidade_1ID) REFERENCES evento_universidade (ID),
  FOREIGN KEY (evento_universidade_2ID) REFERENCES evento_universidade (ID),
  FOREIGN KEY (paiID) REFERENCES jogo (ID)
);

-- The periods a sport is played in. resultadoTipo: 'normal' (counts for the score),
-- 'prorrogacao' (extra time, counts for the score), 'penalty' (shoot-out, a score of its own),
-- 'set' (each set is scored on its own; the game's score is the sets won). duracao in minutes.
CREATE TABLE modalidade_tempo (
  ID INT PRIMARY KEY,
  modalidadeID INT NOT NULL,
  nome VARCHAR(50) NOT NULL,
  ordinal INT NOT NULL,
  duracao INT NOT NULL,
  resultadoTipo VARCHAR(20) NOT NULL,
  FOREIGN KEY (modalidadeID) REFERENCES modalidade (ID)
);

-- The periods a game has been played in so far; fim NULL while the period is being played.
CREATE TABLE jogo_tempo (
  ID INT AUTO_INCREMENT PRIMARY KEY,
  jogoID INT NOT NULL,
  modalidade_tempoID INT NOT NULL,
  inicio DATETIME NOT NULL,
  fim DATETIME NULL,
  FOREIGN KEY (jogoID) REFERENCES jogo (ID),
  FOREIGN KEY (modalidade_tempoID) REFERENCES modalidade_tempo (ID)
);

-- Kinds of scoring events. pontos go to the team that made the event, pontosAdversario to the
-- other team (an own goal, a volleyball error).
CREATE TABLE tipomarcacao (
  ID INT PRIMARY KEY,
  nome VARCHAR(60) NOT NULL,
  sigla VARCHAR(10) NOT NULL,
  pontos INT NOT NULL DEFAULT 0,
  pontosAdversario INT NOT NULL DEFAULT 0
);

CREATE TABLE tipomarcacao_modalidade (
  ID INT PRIMARY KEY,
  tipomarcacaoID INT NOT NULL,
  modalidadeID INT NOT NULL,
  UNIQUE (tipomarcacaoID, modalidadeID),
  FOREIGN KEY (tipomarcacaoID) REFERENCES tipomarcacao (ID),
  FOREIGN KEY (modalidadeID) REFERENCES modalidade (ID)
);

-- Phrases of the play-by-play; {pessoa.nome} and {universidade.nome} are filled in by the app.
CREATE TABLE tipomarcacao_frase (
  ID INT PRIMARY KEY,
  tipomarcacaoID INT NOT NULL,
  frase VARCHAR(200) NOT NULL,
  FOREIGN KEY (tipomarcacaoID) REFERENCES tipomarcacao (ID)
);

CREATE TABLE pessoa (
  ID INT PRIMARY KEY,
  nome VARCHAR(100) NOT NULL
);

-- An athlete of a university's team in one competition.
CREATE TABLE jogador (
  ID INT PRIMARY KEY,
  pessoaID INT NOT NULL,
  evento_universidadeID INT NOT NULL,
  evento_modalidadeID INT NOT NULL,
  numero INT NOT NULL,
  FOREIGN KEY (pessoaID) REFERENCES pessoa (ID),
  FOREIGN KEY (evento_universidadeID) REFERENCES evento_universidade (ID),
  FOREIGN KEY (evento_modalidadeID) REFERENCES evento_modalidade (ID)
);

-- An athlete listed for a game.
CREATE TABLE jogador_jogo (
  ID INT PRIMARY KEY,
  jogadorID INT NOT NULL,
  jogoID INT NOT NULL,
  UNIQUE (jogadorID, jogoID),
  FOREIGN KEY (jogadorID) REFERENCES jogador (ID),
  FOREIGN KEY (jogoID) REFERENCES jogo (ID)
);

-- A scoring event: which team, which kind, which athlete, in which period, at what time of day.
CREATE TABLE marcacao (
  ID INT AUTO_INCREMENT PRIMARY KEY,
  jogoID INT NOT NULL,
  evento_universidadeID INT NOT NULL,
  tipomarcacao_modalidadeID INT NOT NULL,
  jogador_jogoID INT NULL,
  jogo_tempoID INT NOT NULL,
  horario TIME NOT NULL,
  FOREIGN KEY (jogoID) REFERENCES jogo (ID),
  FOREIGN KEY (evento_universidadeID) REFERENCES evento_universidade (ID),
  FOREIGN KEY (tipomarcacao_modalidadeID) REFERENCES tipomarcacao_modalidade (ID),
  FOREIGN KEY (jogador_jogoID) REFERENCES jogador_jogo (ID),
  FOREIGN KEY (jogo_tempoID) REFERENCES jogo_tempo (ID)
);

-- Points a university earned in the general ranking (a placing in a competition) or lost
-- (penalidades). The ranking itself (sums, positions, percentages) is computed by the server.
CREATE TABLE evento_classificacao (
  ID INT AUTO_INCREMENT PRIMARY KEY,
  eventoID INT NOT NULL,
  evento_universidadeID INT NOT NULL,
  evento_modalidadeID INT NULL,
  colocacao INT NULL,
  pontos INT NOT NULL DEFAULT 0,
  penalidades INT NOT NULL DEFAULT 0,
  descricao VARCHAR(200),
  FOREIGN KEY (eventoID) REFERENCES evento (ID),
  FOREIGN KEY (evento_universidadeID) REFERENCES evento_universidade (ID),
  FOREIGN KEY (evento_modalidadeID) REFERENCES evento_modalidade (ID)
);

-- Special events: competitions without two opponents (athletics, swimming, chess, ...), listed
-- by evento/getDisputas.
CREATE TABLE disputa (
  ID INT PRIMARY KEY,
  evento_modalidadeID INT NOT NULL,
  nome VARCHAR(100) NOT NULL,
  data DATETIME NOT NULL,
  ginasioID INT NULL,
  FOREIGN KEY (evento_modalidadeID) REFERENCES evento_modalidade (ID),
  FOREIGN KEY (ginasioID) REFERENCES ginasio (ID)
);

-- Push registrations (appuser/cadastrar): one row per device registration id and event.
CREATE TABLE appuser (
  ID INT AUTO_INCREMENT PRIMARY KEY,
  userID VARCHAR(512) NOT NULL,
  eventoID INT NOT NULL,
  universidadeID INT NOT NULL,
  ativo BOOLEAN NOT NULL DEFAULT TRUE,
  cadastro DATETIME NOT NULL,
  atualizacao DATETIME NOT NULL,
  UNIQUE (userID, eventoID),
  FOREIGN KEY (eventoID) REFERENCES evento (ID),
  FOREIGN KEY (universidadeID) REFERENCES universidade (ID)
);
