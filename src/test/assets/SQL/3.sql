INSERT INTO Bitacora VALUES (3);
UPDATE univesidades SET Nombre = 'UES v3'; 
