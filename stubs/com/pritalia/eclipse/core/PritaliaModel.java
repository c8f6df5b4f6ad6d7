// Stands in for the IDE's model: the workspace folder (system property pritalia.workspace, by default the working directory)
// holds a solution in each subfolder with a solution.properties, whose key modules lists its modules, comma-separated;
// the active project is the solution named by the system property pritalia.activeSolution.
package com.pritalia.eclipse.core;

import com.pritalia.j2db.persistence.IDeveloperRepository;
import com.pritalia.j2db.persistence.RootObjectMetaData;
import com.pritalia.j2db.persistence.Solution;
import com.pritalia.j2db.persistence.SolutionMetaData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PritaliaModel implements IDeveloperRepository
{
	private static final String SOLUTION_FILE = "solution.properties";

	public static IDeveloperRepository getDeveloperRepository()
	{
		return new PritaliaModel();
	}

	public Solution getActiveProject()
	{
		String name = System.getProperty("pritalia.activeSolution");
		return name == null ? null : getSolution(name);
	}

	public RootObjectMetaData[] getRootObjectMetaDatasForType(int objectTypeId)
	{
		List<RootObjectMetaData> solutions = new ArrayList<RootObjectMetaData>();
		File[] folders = workspace().listFiles();
		Arrays.sort(folders);
		for (File folder : folders)
		{
			if (new File(folder, SOLUTION_FILE).isFile()) solutions.add(new SolutionMetaData(folder.getName()));
		}
		return solutions.toArray(new RootObjectMetaData[0]);
	}

	/** The solution of that name in the workspace, null when there is none. */
	public Solution getSolution(String name)
	{
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(new File(workspace(), name), SOLUTION_FILE)))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			return null;
		}
		String[] modules = Arrays.stream(properties.getProperty("modules", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
		return new Solution(new SolutionMetaData(name), modules);
	}

	private static File workspace()
	{
		return new File(System.getProperty("pritalia.workspace", System.getProperty("user.dir")));
	}
}
