CREATE TABLE univesidades(
  codigo INTEGER PRIMARY KEY AUTOINCREMENT,
  Nombre TEXT NOT NULL,
  RazonSocial TEXT NOT NULL,
  cantidadSuc INTEGER,
  Direccion TEXT,
  Origen TEXT DEFAULT 'script'
);
INSERT INTO univesidades(Nombre, RazonSocial)
  VALUES ('UES', 'Universidad de El Salvador');
